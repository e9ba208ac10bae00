/*
 * Empty abstract type used as the payload field type of RmGetRealInquiry.
 */
package unnamed

abstract class ResponseObject
