/*
 * The property is read on every call, so changing it affects later calls.
 */
package com.melvomex.eid.common

object Config {
  // The eID server's address; the system property eid.baseUrl points runs at another server.
  fun getBaseUrl(): String = System.getProperty("eid.baseUrl", "https://eid.service-host.example/")
}
