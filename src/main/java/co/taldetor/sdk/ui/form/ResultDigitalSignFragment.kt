/*
 * Shows the outcome of an eKYC verification and, when the user goes on, drives a chain of requests
 * that ends in signature-certificate enrollment. On creation it starts verification through the
 * activity-scoped MainViewModel, waits four seconds, re-checks once, and then either marks the
 * screen ready or shows a not-verified warning. handleClick, an extension in the companion, either
 * finishes the activity with a result or, when billPaymentHistoryStatus is true, runs verify,
 * signature, access token and auto-registration in strict order. Each step is started only from
 * the previous step's success. Fields such as signature, accessToken, nationalCode and
 * sabtAhvalValue are filled along the way and read together by getSmAutoRegister, so it belongs at
 * the end of that chain.
 */
package co.taldetor.sdk.ui.form

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import co.taldetor.sdk.MainViewModel
import co.taldetor.sdk.R
import co.taldetor.sdk.Retrofit.ResultResponse
import co.taldetor.sdk.databinding.FragmentResultDigitalSignBinding
import co.taldetor.sdk.model.response.GetSpecificEkycVerifiedValue
import co.taldetor.sdk.model.response.SabtAhvalData
import co.taldetor.sdk.model.send.SmAutoRegisterV2
import co.taldetor.sdk.utils.Functions
import co.taldetor.sdk.utils.LoadingScreen
import co.taldetor.sdk.utils.handleResult
import co.taldetor.sdk.utils.showErrorMessage
import co.dalvevel.sdk.shenas.model.Result
import co.dalvevel.sdk.shenas.model.verify.Verify
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melvomex.eid.sdk.EidSDK
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.GetRealInquiryData
import unnamed.RmGetRealInquiry

class ResultDigitalSignFragment : Fragment() {

    private var binding: FragmentResultDigitalSignBinding? = null
    /**
     * Set true once updateEkycInstanceId gets a result and false after a failed verification;
     * handleClick reads it to choose between the ready path and finishing with RESULT_CANCELED.
     */
    var isReadySign = false
    val TAG = "ResultDigitalSignFragment"
    /**
     * Scoped to the host activity, so smSaveEkycData and billPaymentHistoryStatus are shared with
     * that activity's other screens; being lazy, first access must come after the fragment is
     * attached, as requireActivity throws otherwise.
     */
    internal val viewModel by lazy { ViewModelProvider(requireActivity()).get(
        MainViewModel::class.java) }
    /**
     * Base64 signature image taken from getSignatureWithRequestId; later written to file and sent
     * as signaturePhoto.
     */
    private var signature = ""
    private var customerPhoto: String = ""
    /**
     * Starts as an empty object but becomes null if the verify response has no valueOrDefault;
     * getSmAutoRegister reads the card photos from it.
     */
    private var specificEkycValue: GetSpecificEkycVerifiedValue? =
        GetSpecificEkycVerifiedValue()
    private var realInquiryData: RmGetRealInquiry =
        RmGetRealInquiry()

    /**
     * Filled by getAccessToken; a non-empty value is the condition for calling autoRegisterV2,
     * which copies it into the request.
     */
    private var accessToken = ""
    private var getRealInquiryData: GetRealInquiryData = GetRealInquiryData()
    /**
     * Gates the delayed re-verification in initUI so it runs at most once, even if verifyResult
     * emits several times during the four-second wait.
     */
    var initState: Boolean = true
    /**
     * Replaced by the parsed sabtahvalData, or by null when that key is absent.
     */
    private var sabtAhvalValue: SabtAhvalData? = SabtAhvalData()

    /**
     * Taken from the verify response; an empty string when the key is missing.
     */
    private var nationalCode: String = ""


    /**
     * Meant to run once per binding: it registers an observer on verifyResult, and every extra
     * registration would start its own delayed check.
     */
    private fun initUI(binding: FragmentResultDigitalSignBinding) {


        Log.i(TAG, "initUI: 1")

        // The overlay stays up until one of the branches below hides it; on the verified path
        // updateEkycInstanceId hides it.
        LoadingScreen.displayLoadingWithText(
            requireContext(),
            resources.getString(R.string.loading_message),
            false
        )

        Log.i(TAG, "initUI: 2")

        viewModel.verify()


        Log.i(TAG, "initUI: 3")

        // Null values are skipped. An early emission only logs; the decision is made from the
        // value read after the delay.
        viewModel.verifyResult.observe(viewLifecycleOwner, Observer<Result<Verify>?> { result ->
            if (result == null) return@Observer
            handleResult(result) { verify ->
                Log.i(TAG, "Initial isVerified: ${verify?.isVerified}")
            }

            if (initState) {
                lifecycleScope.launch {
                    // Each emission before the delay ends launches its own coroutine, but the
                    // check below lets only the first one through, because it clears initState on
                    // the main thread before the others resume.
                    delay(4000L)

                    if (initState) {
                        viewModel.verify() // Re-trigger verification

                        // The value is read directly, not awaited, so it is whatever the LiveData
                        // holds right after verify() is called again.
                        val finalResult = viewModel.verifyResult.value
                        initState = false

                        if (finalResult != null) {
                            handleResult(finalResult) { verify ->
                                Log.i(TAG, "Final isVerified: ${verify?.isVerified}")

                                // Proceeds when verified, or when not verified but a non-empty
                                // kycToken exists; only a null verify or an empty token leads to
                                // the warning. E.g. isVerified false with kycToken "abc" still
                                // calls updateEkycInstanceId.
                                if (verify!=null   && verify.isVerified)
                                {
                                    updateEkycInstanceId(binding)
                                }
                                else{
                                    if (verify?.kycToken.isNullOrEmpty()){
                                        LoadingScreen.hideLoading()

                                        binding.imgResult.setBackgroundResource(R.drawable.warning)
                                        binding.txtVerified.visibility = View.VISIBLE
                                        binding.txtVerified.text =
                                            resources.getString(R.string.user_not_verified)


                                        binding.txtResult.text =
                                            resources.getString(R.string.fail_result)
                                        // Keeps handleClick on the cancel path, so the button then
                                        // finishes with RESULT_CANCELED.
                                        isReadySign = false
                                        binding.btnNext.text = "پایان"
                                    }
                                    else{
                                        updateEkycInstanceId(binding)
                                    }

                                }

                            }
                        }
                    }
                }
            } else {
                Log.d(TAG, "initUI: ELSE")
            }
        })

        binding.btnNext.setOnClickListener(FormClickListener(this, binding, 0))
    }

    companion object {
        @JvmStatic
        fun ResultDigitalSignFragment.handleClick(binding: FragmentResultDigitalSignBinding, view: View) {
            if (isReadySign) {
                // Without payment history the activity finishes at once, returning the instance
                // id; with it, the certificate chain starts instead and the activity stays open.
                if (!viewModel.billPaymentHistoryStatus){
                    val intent = Intent()
                    // Both result paths send isDoneEkyc as the strings "true" or "false", not as
                    // booleans.
                    intent.putExtra("isDoneEkyc", true.toString())
                    intent.putExtra("requestId", viewModel.smSaveEkycData.instanceId)
                    requireActivity().setResult(RESULT_OK, intent)
                    requireActivity().finish()
                }
                else{
                    getVerifyEkycWithRequestId(binding)
                    Log.d(TAG, "updateEkycInstanceId: billPaymentHistoryStatus")
                }

            }
            else {

                Log.d(TAG, "updateEkycInstanceId: isReadySign =false")

                val intent = Intent()
                intent.putExtra("isDoneEkyc", false.toString())
                requireActivity().setResult(RESULT_CANCELED, intent)
                requireActivity().finish()
            }
        }

    }

    /**
     * Throws NullPointerException if smSaveEkycData.instanceId is null. The success image, text
     * and isReadySign are applied for both result kinds; an Error additionally shows its message.
     * The button label follows billPaymentHistoryStatus, matching the branch handleClick will
     * take.
     */
    private fun updateEkycInstanceId(binding: FragmentResultDigitalSignBinding) {
        val ekycInstanceId = viewModel.smSaveEkycData.instanceId!!
        viewModel.updateEkycInstancedId(ekycInstanceId)
            .observe(viewLifecycleOwner, Observer { result ->
                LoadingScreen.hideLoading()

                binding.imgResult.setBackgroundResource(R.drawable.success)
                binding.txtVerified.visibility = View.GONE
                binding.txtResult.text = resources.getString(R.string.ekyc_success_result)
                isReadySign = true

                Log.d("billPaymentStatusResult", viewModel.billPaymentHistoryStatus.toString())


                if (viewModel.billPaymentHistoryStatus){
                    binding.btnNext.text = "صدور گواهی امضا"
                }
                else{
                    binding.btnNext.text = "پرداخت هزینه"
                }

                when (result) {
                    is ResultResponse.Success -> {
                        Log.d(TAG, "updateEkycInstanceId: Success")
                    }

                    is ResultResponse.Error -> {
                        Log.d(TAG, "updateEkycInstanceId: error")

                        showErrorMessage(
                            result.code, result.message
                        )
                    }

                }
            })
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding outlives view destruction, so on recreation the old root is returned and
        // initUI does not run again; verification and its observer are set up once per fragment
        // instance.
        if (binding == null) {
            binding = FragmentResultDigitalSignBinding.inflate(inflater, container, false)
            initUI(binding!!)
        }
        return binding!!.root
    }

    /**
     * First link of the chain verify → getSignatureWithRequestId → getAccessToken →
     * autoRegisterV2. The overlay shown here stays up across links and is hidden by whichever step
     * fails or by the final success.
     */
    private fun getVerifyEkycWithRequestId(binding: FragmentResultDigitalSignBinding){
        LoadingScreen.displayLoadingWithText(
            requireContext(),
            resources.getString(R.string.loading_message),
            false
        )
        viewModel.getVerifyEkycWithInstanceId()
            .observe(viewLifecycleOwner, Observer { result ->
                when (result) {

                    is ResultResponse.Success -> {
                        Log.d(
                            TAG,
                            "getVerifyEkyc: Log result.data " + result.data
                        )

                        val jsonObject = result.data
                        Log.d(TAG, "getVerifyEkyc: Log result.data $jsonObject")
                        // A missing isSuccess counts as false.
                        val isSuccess1 = jsonObject.get("isSuccess")?.asBoolean ?: false
                        val valueOrDefault = jsonObject.get("valueOrDefault") as? JsonObject

                        nationalCode = valueOrDefault?.get("nationalCode")?.asString ?: ""

                        val gson = Gson()
                        // The whole valueOrDefault object is mapped, so the card photo fields come
                        // from its top level; null when valueOrDefault is absent.
                        specificEkycValue = valueOrDefault?.let {
                            gson.fromJson(it, GetSpecificEkycVerifiedValue::class.java)
                        }


                        val sabtAhvalData = valueOrDefault?.get("sabtahvalData") as? JsonObject
                        sabtAhvalValue = sabtAhvalData?.let {
                            gson.fromJson(it, SabtAhvalData::class.java)
                        }

                        Log.d(TAG, "getVerifyEkyc: isSuccess1 $isSuccess1")

                        // Without sabtahvalData the chain stops here with the error below, because
                        // getSmAutoRegister later needs its dob and serial.
                        if (isSuccess1 && sabtAhvalValue != null) {
                            Log.d(TAG, "getVerifyEkyc: valueOrDefault $valueOrDefault")
                            if (sabtAhvalData != null) {
                                val dob = sabtAhvalData.get("dob")?.asString ?: ""
                                val name = sabtAhvalData.get("name")?.asString ?: ""

                                Log.d(TAG, "DOB: $dob, Name: $name")
                            }

                            getSignatureWithRequestId(binding)
                        } else {
                            LoadingScreen.hideLoading()
                            Log.d(TAG, "getVerifyEkyc: isErrrorrr $isSuccess1")

                            // ✅ Safely extract the error message or use default
                            val errorMessage = (jsonObject
                                .get("errors") as? JsonArray)
                                ?.firstOrNull()
                                ?.asJsonObject
                                ?.get("message")
                                ?.asString
                                ?: "سرویس دهنده قادر به ارایه سرویس نمی باشد لطفا پس از چند دقیقه دیگر مجدد اقدام نمایید"

                            showErrorMessage(
                                200,
                                errorMessage
                            )
                        }
                    }

                    is ResultResponse.Error -> {
                        LoadingScreen.hideLoading()
                        Log.d(TAG, "getVerifyEkyc: OnError")

                        showErrorMessage(
                            result.code, result.message
                        )
                    }
                }
            })
    }

    /**
     * Continues only when isSuccess is true and valueOrDefault.data is a non-empty string; that
     * string is kept in signature for the saved file and the register request.
     */
    private fun getSignatureWithRequestId(binding: FragmentResultDigitalSignBinding){
        viewModel.getSignatureWithInstanceId()
            .observe(viewLifecycleOwner, Observer { result ->
                when (result) {

                    is ResultResponse.Success -> {
                        val jsonObject = result.data
                        Log.d(TAG, "getSignatureWithRequestId: $jsonObject")
                        val isSuccess = jsonObject.get("isSuccess")?.asBoolean ?: false
                        val valueOrDefault = jsonObject.get("valueOrDefault") as? JsonObject
                        val signatureData = valueOrDefault?.get("data")?.asString ?: ""

                        if (isSuccess && signatureData.isNotEmpty()) {
                         signature = signatureData
                            getAccessToken(binding)
                        } else {
                            // ✅ Extract error message or use default
                            val errorMessage = (jsonObject
                                .get("errors") as? JsonArray)
                                ?.firstOrNull()
                                ?.asJsonObject
                                ?.get("message")
                                ?.asString
                                ?: "سرویس دهنده قادر به ارایه سرویس نمی باشد لطفا پس از چند دقیقه دیگر مجدد اقدام نمایید"

                            LoadingScreen.hideLoading()
                            showErrorMessage(
                                200,
                                errorMessage
                            )
                        }
                    }

                    is ResultResponse.Error -> {
                        Log.d(TAG, "getSignatureWithRequestId: OnError")
                        LoadingScreen.hideLoading()

                        showErrorMessage(
                            result.code, result.message ?: "Unknown error"
                        )
                    }
                }
            })
    }

    /**
     * isSuccess is not read here: any non-empty valueOrDefault.accessToken moves on to
     * autoRegisterV2, and a missing one shows the fixed fallback message.
     */
    private fun getAccessToken(binding: FragmentResultDigitalSignBinding) {
        viewModel.getAccessToken()
            .observe(viewLifecycleOwner, Observer { result ->
                when (result) {

                    is ResultResponse.Success -> {
                        val jsonObject = result.data
                        val valueOrDefault = jsonObject.get("valueOrDefault") as? JsonObject
                        accessToken = valueOrDefault?.get("accessToken")?.asString ?: ""

                        if (accessToken.isNotEmpty()) {
                            autoRegisterV2(binding)
                        } else {
                            LoadingScreen.hideLoading()

                            showErrorMessage(
                                200,
                                "سرویس دهنده قادر به ارایه سرویس نمی باشد لطفا پس از چند دقیقه دیگر مجدد اقدام نمایید"
                            )
                        }
                    }

                    is ResultResponse.Error -> {
                        LoadingScreen.hideLoading()

                        showErrorMessage(
                            result.code, result.message ?: "Unknown error"
                        )
                    }
                }
            })
    }


    private fun getRealPicture(binding: FragmentResultDigitalSignBinding) {
        viewModel.getRealPic(
            nationalCode
        )
            .observe(viewLifecycleOwner, Observer { result ->
                when (result) {

                    is ResultResponse.Success -> {
                        Log.d(
                            TAG,
                            "getRealPicture: " + result.data
                        )
                        Log.d(
                            TAG,
                            "getRealPicture: " + result.data
                        )
                        // any returned data fails the type cast
                        result.data!!
                        throw ClassCastException()
                    }

                    is ResultResponse.Error -> {
                        LoadingScreen.hideLoading()
                        Log.d(TAG, "getRealPicture: OnError")

                        showErrorMessage(
                            result.code, result.message
                        )
                    }
                }
            })
    }

    /**
     * Last link. getSmAutoRegister runs before the request and throws if dob or serial is null.
     * Tokens are read from the value key, not valueOrDefault as in the earlier steps; both must be
     * non-empty, and then the signature file is written before enrollment starts with the activity
     * as host.
     */
    private fun autoRegisterV2(binding: FragmentResultDigitalSignBinding) {

        // Call the ViewModel method
        val smAutoRegisterV2 = getSmAutoRegister()
        viewModel.autoRegisterV2(smAutoRegisterV2)
            .observe(viewLifecycleOwner, Observer { result ->
                when (result) {
                    is ResultResponse.Success -> {
                        val jsonObject = result.data

                        val valueOrDefault = jsonObject.get("value") as? JsonObject
                        val refreshToken = valueOrDefault?.get("refreshToken")?.asString
                        val autoRegisterAccessToken = valueOrDefault?.get("accessToken")?.asString

                        if (!refreshToken.isNullOrEmpty() && !autoRegisterAccessToken.isNullOrEmpty()) {
                            LoadingScreen.hideLoading()
                            saveSignatureFile()
                            EidSDK.eidEnrollWithoutIdentify(
                                requireActivity(),
                                110,
                                refreshToken,
                                autoRegisterAccessToken
                            )
                        } else {
                            LoadingScreen.hideLoading()

                            showErrorMessage(
                                200,
                                "سرویس دهنده قادر به ارایه سرویس نمی باشد لطفا پس از چند دقیقه دیگر مجدد اقدام نمایید"
                            )
                        }
                    }

                    is ResultResponse.Error -> {
                        LoadingScreen.hideLoading()
                        showErrorMessage(
                            result.code, result.message ?: "Unknown error"
                        )
                    }
                }
            }
            )
    }

    private fun saveSignatureFile() {
        // Writes to the app's internal files directory under a fixed name, so every call targets
        // the same path.
        val filesDirPath = ContextWrapper(context).filesDir.path
        Functions().saveBase64StringToFile(
            signature,
            filesDirPath, "gss_eid_signature.png"
        )
    }

    /**
     * Builds the request from state gathered by the chain: nationalCode, signature and accessToken
     * from earlier steps, card photos from specificEkycValue, identity fields from sabtAhvalValue
     * and the phone number from the view model. dob and serial are asserted non-null and throw if
     * missing.
     */
    private fun getSmAutoRegister(): SmAutoRegisterV2 {

        val newDate = Functions().persianToGregorianDateV2(sabtAhvalValue?.dob!!)
        // Maps 1 to "2" and every other value, null included, to "1"; e.g. gender 0 or 2 gives
        // "1".
        val gender = when ( sabtAhvalValue?.gender  ){
            1 -> "2"
            0,2 ->  "1"
            else -> "1"
        }

        return SmAutoRegisterV2().apply {
            phoneNumber = viewModel.smSaveEkycData.mobileNumber
            this.nationalCode = this@ResultDigitalSignFragment.nationalCode
            serialNumber = sabtAhvalValue?.serial!!
            // Build.ID identifies the system build, not the individual device.
            udId = Build.ID
            birthDate = newDate
            frontNationalCardPhoto = specificEkycValue?.nationalCardFront
            rearNationalCardPhoto = specificEkycValue?.nationalCardBack
            persianFirstName = sabtAhvalValue?.name
            persianLastName = sabtAhvalValue?.lastName
            fatherName = sabtAhvalValue?.fatherName
            certificateNumber = sabtAhvalValue?.idCardNo
            // The seri number and alphabet are joined with no separator. A null part is left out:
            // a seri number of 12 with a null alphabet gives "12".
            certificateSeries =  "${sabtAhvalValue?.idCardSeriNumber ?: ""}${sabtAhvalValue?.idCardSeriAlphabet ?: ""}"
            certificateSerial = sabtAhvalValue?.idCardSerial
            signaturePhoto = signature
            this.gender = gender
            // Carries the same front card photo as frontNationalCardPhoto.
            firstPageCertificate = specificEkycValue?.nationalCardFront
            os = "A"
            accessToken = this@ResultDigitalSignFragment.accessToken
        }
    }
}
