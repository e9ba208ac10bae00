/*
 * Drives the start screen of a signing flow in one of two ways. It either shows a form where the
 * user accepts terms and picks whether they hold a national card, or, when the view model flags a
 * payment, it runs a chain of network calls with no user input. That chain goes from the optional
 * instance-id update through eKYC verification, signature fetch and access-token fetch to
 * auto-registration, and each step starts the next only from its success branch. Each step stores
 * its parsed result in a fragment field (nationalCode, specificEkycValue, sabtAhvalValue,
 * signature, accessToken), and getSmAutoRegister reads them all, so that order must be kept. A
 * loading overlay is shown once at the start and hidden in whichever branch ends the chain.
 */
package co.taldetor.sdk.ui.form

import android.content.ContextWrapper
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import co.taldetor.sdk.MainViewModel
import co.taldetor.sdk.R
import co.taldetor.sdk.Retrofit.ResultResponse
import co.taldetor.sdk.databinding.FragmentStartSignBinding
import co.taldetor.sdk.model.response.GetSpecificEkycVerifiedValue
import co.taldetor.sdk.model.send.SmAutoRegisterV2
import co.taldetor.sdk.utils.Functions
import co.taldetor.sdk.utils.LoadingScreen
import co.taldetor.sdk.utils.handleResult
import co.taldetor.sdk.utils.showDialogMessage
import co.taldetor.sdk.utils.showErrorMessage
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melvomex.eid.sdk.EidSDK
import org.json.JSONException
import unnamed.RmGetEkyc

class StartSign : Fragment() {
    // region variable
    private lateinit var binding: FragmentStartSignBinding
    /**
     * Log tag shared by every Log.d call in this fragment.
     */
    private val TAG = "StartUi"

    /**
     * Scoped to the hosting activity, so this screen shares one MainViewModel, with its
     * smSaveEkycData, requestId and payment flags, with the other screens of that activity. Being
     * lazy, it is first resolved when initUI runs, after the fragment is attached.
     */
    internal val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }
    /**
     * Starts as an empty object but is overwritten by the verification response, and becomes null
     * when that response has no sabtahvalData block.
     */
    private var sabtAhvalValue: co.taldetor.sdk.model.response.SabtAhvalData? =
        co.taldetor.sdk.model.response.SabtAhvalData()
    /**
     * Filled from the verification response and sent unchanged in the registration request; it
     * stays "" when the response has no nationalCode.
     */
    private var nationalCode: String = ""


    // endregion

    // region initUi
    private fun initUI(viewBinding: FragmentStartSignBinding) {
        // When hasCertificate is true nothing is wired up and the inflated layout is left as is;
        // null counts as no certificate.
        if (viewModel.hasCertificate != true) {
            if (viewModel.isSignPaid) {
                // Verification shows the overlay itself here. The other automatic path reaches it
                // through updateEkycInstanceId, which has already shown the overlay, hence false
                // there.
                getVerifyEkycWithRequestId(viewBinding, true)
            } else if (viewModel.billPaymentHistoryStatus) {
                // With a paid bill history but no requestId there is nothing to update, so the
                // form is shown as for a new user.
                if (viewModel.requestId != null) {
                    updateEkycInstanceId(viewBinding)
                } else {
                    updateUi(viewBinding)
                }
            } else {
                updateUi(viewBinding)
            }
        }
    }

    private fun updateUi(viewBinding: FragmentStartSignBinding) {
        // Defaulting to true keeps the non-null assertion in the Next handler from failing when
        // the user never touches the radio group; the listener below overwrites the value on each
        // change.
        viewModel.userHasNationalCard = true
        viewBinding.radioGroupNationalCard.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbtnWithNationalCard -> {
                    viewModel.userHasNationalCard = true
                }

                R.id.rbtnWithoutNationalCard -> {
                    viewModel.userHasNationalCard = false
                }
            }
        }
        viewBinding.lnFirstDigitalSign.visibility = View.VISIBLE
        viewBinding.btnNext.visibility = View.VISIBLE
        viewBinding.txtMobileNumber.text = viewModel.smSaveEkycData.mobileNumber
        viewBinding.chbxAccept.setOnCheckedChangeListener(FormCheckedChangeListener(this, 0))
        viewBinding.chbxConfirmData.setOnCheckedChangeListener(FormCheckedChangeListener(this, 1))
        viewBinding.btnNext.setOnClickListener {
            // The device-security check from Functions runs before any request, so an unsecured
            // device only gets the dialog and start() is never called.
            if (!isDeviceSecured()) {
                showDialogMessage(
                    "لطفا اثر انگشت یا Face ID خود را در تنظیمات تلفن همراه خود ثبت نمایید.",
                    false
                )
                return@setOnClickListener
            }
            LoadingScreen.displayLoadingWithText(
                requireContext(),
                resources.getString(R.string.loading_message),
                false
            )
            // The overlay is hidden as soon as any result arrives, before handleResult chooses
            // between success and error.
            viewModel.start().observe(viewLifecycleOwner, Observer { result ->
                LoadingScreen.hideLoading()
                handleResult(result) {
                    // traceId is derived from the mobile number, and the assertion throws if
                    // smSaveEkycData.mobileNumber is null. instanceId takes requestId from the
                    // start response and may be null.
                    viewModel.smSaveEkycData.traceId =
                        Functions().createTraceId(viewModel.smSaveEkycData.mobileNumber!!)
                    viewModel.smSaveEkycData.instanceId = it?.requestId
                    // The radio choice picks the navigation action: true follows the national-card
                    // action and false the OCR action.
                    when (viewModel.userHasNationalCard!!) {
                        true -> findNavController().navigate(R.id.action_startUi_to_nationalCardFragment)
                        false -> findNavController().navigate(R.id.action_startSign_to_ocrFragment)
                    }
                }
            })
        }
    }

    // endregion

    // region checkboxHandler
    companion object {
        /**
         * Extension functions on StartSign kept in the companion and exposed as static methods for
         * Java callers. Both ignore their arguments and only recompute the Next button state.
         */
        @JvmStatic
        fun StartSign.onAcceptChecked(button: CompoundButton, checked: Boolean) {
            handleNextButtonEnabled()
        }

        @JvmStatic
        fun StartSign.onConfirmDataChecked(button: CompoundButton, checked: Boolean) {
            handleNextButtonEnabled()
        }
    }

    /**
     * Next is enabled only when both checkboxes are ticked. This reads binding, so it must not run
     * before onCreateView has inflated it.
     */
    fun handleNextButtonEnabled() {
        binding.btnNext.isEnabled =
            binding.chbxAccept.isChecked && binding.chbxConfirmData.isChecked
    }
    // endregion

    // region updateEkycInstanceId
    private fun updateEkycInstanceId(viewBinding: FragmentStartSignBinding) {
        LoadingScreen.displayLoadingWithText(
            requireContext(),
            resources.getString(R.string.loading_message),
            false
        )
        // requestId is asserted non-null, which initUI checks before taking this path. On success
        // the overlay stays up and verification continues with showLoading false; on error the
        // overlay is hidden and the chain stops.
        viewModel.updateEkycInstancedId(viewModel.requestId!!)
            .observe(viewLifecycleOwner, Observer { result ->
                if (result is ResultResponse.Success) {
                    Log.d(TAG, "updateEkycInstanceId: Success")
                    getVerifyEkycWithRequestId(viewBinding, false)
                } else if (result is ResultResponse.Error) {
                    Log.d(TAG, "updateEkycInstanceId: error")
                    LoadingScreen.hideLoading()
                    showErrorMessage(result.code, result.message)
                }
            })
    }
    // endregion

    // region getVerifyEkycWithRequestId
    private fun getVerifyEkycWithRequestId(
        viewBinding: FragmentStartSignBinding,
        showLoading: Boolean
    ) {
        if (showLoading){
            LoadingScreen.displayLoadingWithText(
                requireContext(),
                resources.getString(R.string.loading_message),
                false
            )
        }

        try {
            viewModel.getVerifyEkycWithRequestId().observe(viewLifecycleOwner,
                Observer { result ->
                    if (result is ResultResponse.Success) {
                        Log.d(TAG, "getVerifyEkyc: Log result.data ${result.data}")
                        val resultData = result.data
                        Log.d(TAG, "getVerifyEkyc: Log result.data $resultData")
                        // A missing isSuccess is read as false, which sends the response down the
                        // error branch.
                        val isSuccess = resultData.get("isSuccess")?.asBoolean ?: false

                        // A valueOrDefault that is absent or not a JSON object gives null, leaving
                        // nationalCode as "" and specificEkycValue null.
                        val valueOrDefault: JsonObject? =
                            resultData.get("valueOrDefault") as? JsonObject
                        // convert to response
                        nationalCode = valueOrDefault?.get("nationalCode")?.asString ?: ""
                        specificEkycValue = if (valueOrDefault != null) {
                            Gson().fromJson(
                                valueOrDefault,
                                GetSpecificEkycVerifiedValue::class.java
                            )
                        } else {
                            null
                        }
                        // convert to response
                        val sabtAhvalData: JsonObject? =
                            valueOrDefault?.get("sabtahvalData") as? JsonObject
                        // Both parsed fields are reassigned on every response, so a failed
                        // verification clears values set by an earlier one.
                        sabtAhvalValue = if (sabtAhvalData != null) {
                            Gson().fromJson(
                                sabtAhvalData,
                                co.taldetor.sdk.model.response.SabtAhvalData::class.java
                            )
                        } else {
                            null
                        }

                        Log.d(TAG, "getVerifyEkyc: isSuccess1 $isSuccess")
                        // The chain continues only when the call succeeded and the registry block
                        // parsed; getSmAutoRegister later asserts dob and serial from that block.
                        if (isSuccess==true && sabtAhvalValue != null) {
                            Log.d(TAG, "getVerifyEkyc: valueOrDefault $valueOrDefault")

                            if (sabtAhvalData != null) {
                                val dob = sabtAhvalData.get("dob")?.asString ?: ""
                                val name = sabtAhvalData.get("name")?.asString ?: ""
                                Log.d(TAG, "DOB: $dob, Name: $name")
                            }
                            // sabtAhvalValue and specificEkycValue must already be set here,
                            // because getSmAutoRegister reads them later in the chain; without the
                            // registry block the chain ends in the error below.
                            getSignatureWithRequestId(viewBinding)
                        } else {
                            Log.d(TAG, "getVerifyEkyc: isErrrorrr $isSuccess")
                            // The error text is the message of the first entry in errors. If
                            // errors is missing or empty, or its first entry has no message, a
                            // fixed default message is shown instead.
                            val errors = resultData.get("errors") as? JsonArray
                            val errorMessage = errors?.firstOrNull()?.asJsonObject?.get("message")?.asString ?: "سرویس دهنده قادر به ارایه سرویس نمی باشد لطفا پس از چند دقیقه دیگر مجدد اقدام نمایید"
                            LoadingScreen.hideLoading()
                            showErrorMessage(200, errorMessage)
                        }
                    } else if (result is ResultResponse.Error) {
                        // A transport-level error hides the overlay and shows the server's code
                        // and message, ending the chain.
                        LoadingScreen.hideLoading()
                        Log.d(TAG, "getVerifyEkyc: OnError")
                        showErrorMessage(result.code, result.message)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
            showDialogMessage("Catch: ${e.message}", false)
        }
    }
    // endregion

    // region getSignatureWithRequestId
    private fun getSignatureWithRequestId(viewBinding: FragmentStartSignBinding) {
        viewModel.getSignatureWithRequestId().observe(viewLifecycleOwner, Observer {
            if (it is ResultResponse.Success) {
                val resultData = it.data
                Log.d(TAG, "getSignatureWithRequestId: $resultData")
                // As in verification, a missing isSuccess counts as failure.
                val isSuccess = resultData.get("isSuccess")?.asBoolean ?: false

                // The signature is read as a string from valueOrDefault.data. A null or "" value
                // fails the step, so the chain never continues with an empty signature.
                val valueOrDefault =
                    (resultData.get("valueOrDefault") as? JsonObject)?.get("data")?.asString

                if (isSuccess && !valueOrDefault.isNullOrEmpty()) {
                    // Stored for both the saved file and the signaturePhoto field of the
                    // registration request.
                    signature = valueOrDefault
                    getAccessToken(viewBinding)
                } else {
                    val errors = resultData.get("errors") as? JsonArray
                    val errorMessage = errors?.firstOrNull()?.asJsonObject?.get("message")?.asString ?: "سرویس دهنده قادر به ارایه سرویس نمی باشد لطفا پس از چند دقیقه دیگر مجدد اقدام نمایید"
                    LoadingScreen.hideLoading()
                    showErrorMessage(200, errorMessage)
                }
            } else if (it is ResultResponse.Error) {
                Log.d(TAG, "getSignatureWithRequestId: OnError")
                LoadingScreen.hideLoading()
                showErrorMessage(it.code, it.message ?: "سرویس دهنده قادر به ارایه سرویس نمی باشد لطفا پس از چند دقیقه دیگر مجدد اقدام نمایید")
            }
        })
    }
    // endregion

    // region getAccessToken
    private var accessToken: String = ""
    private fun getAccessToken(viewBinding: FragmentStartSignBinding) {
        viewModel.getAccessToken().observe(viewLifecycleOwner, Observer {
            if (it is ResultResponse.Success) {
                val resultData = it.data
                // A missing valueOrDefault or accessToken gives "", which ends the chain with the
                // default error instead of calling autoRegisterV2.
                val gprsAccessToken =
                    (resultData.get("valueOrDefault") as? JsonObject)?.get("accessToken")?.asString
                accessToken = gprsAccessToken ?: ""
                if (accessToken.isNotEmpty()) {
                    autoRegisterV2(viewBinding)
                } else {
                    LoadingScreen.hideLoading()
                    showErrorMessage(200, "سرویس دهنده قادر به ارایه سرویس نمی باشد لطفا پس از چند دقیقه دیگر مجدد اقدام نمایید")
                }
            } else if (it is ResultResponse.Error) {
                LoadingScreen.hideLoading()
                showErrorMessage(it.code, it.message ?: "سرویس دهنده قادر به ارایه سرویس نمی باشد لطفا پس از چند دقیقه دیگر مجدد اقدام نمایید")
            }
        })
    }
    // endregion

    // region autoRegisterV2
    private fun autoRegisterV2(viewBinding: FragmentStartSignBinding) {
        // The request is built right before the call, so it picks up every field set earlier in
        // the chain.
        val apiInput = getSmAutoRegister()
        viewModel.autoRegisterV2(apiInput)
            .observe(viewLifecycleOwner, Observer {
                if (it is ResultResponse.Success) {
                    val data = it.data
                    // This response is read from the "value" key, not "valueOrDefault" as in the
                    // earlier steps.
                    val valueOrDefault = data.get("value") as? JsonObject
                    val refreshToken = valueOrDefault?.get("refreshToken")?.asString
                    val autoRegisterAccessToken = valueOrDefault?.get("accessToken")?.asString
                    // Both tokens must be present and non-empty. For example, refreshToken "r1"
                    // with an empty accessToken fails and shows the default error.
                    if (refreshToken != null && refreshToken.isNotEmpty() && autoRegisterAccessToken != null && autoRegisterAccessToken.isNotEmpty()) {
                        LoadingScreen.hideLoading()
                        // The signature is written to disk before enrolment is handed to EidSDK
                        // with the activity and the two tokens from this response.
                        saveSignatureFile()
                        // for AutoRegister
                        EidSDK.eidEnrollWithoutIdentify(
                            requireActivity(),
                            110,
                            refreshToken,
                            autoRegisterAccessToken
                        )
                    } else {
                        LoadingScreen.hideLoading()
                        showErrorMessage(200, "سرویس دهنده قادر به ارایه سرویس نمی باشد لطفا پس از چند دقیقه دیگر مجدد اقدام نمایید")
                    }
                } else if (it is ResultResponse.Error) {
                    LoadingScreen.hideLoading()
                    showErrorMessage(it.code, it.message ?: "سرویس دهنده قادر به ارایه سرویس نمی باشد لطفا پس از چند دقیقه دیگر مجدد اقدام نمایید")
                }
            })
    }

    // endregion

    // region SaveFile
    private fun saveSignatureFile() {
        // Writes into the app's internal files directory under a fixed file name, so every save
        // targets the same file.
        val path = ContextWrapper(context).filesDir.path
        Functions().saveBase64StringToFile(
            signature,
            path,
            "gss_eid_signature.png"
        )
    }
    // endregion

    // region getRealPicture
    private fun getRealPicture(viewBinding: FragmentStartSignBinding) {
        viewModel.getRealPic(specificEkycValue?.nationalCode!!)
            .observe(viewLifecycleOwner, Observer {
                if (it is ResultResponse.Success) {
                    Log.d(TAG, "getRealPicture: ${it.data}")
                    Log.d(TAG, "getRealPicture: ${it.data}")
                    // the response data never has the expected type
                    it.data!!
                    throw ClassCastException()
                } else if (it is ResultResponse.Error) {
                    LoadingScreen.hideLoading()
                    Log.d(TAG, "getRealPicture: OnError")
                    showErrorMessage(it.code, it.message)
                }
            })
    }
    // endregion

    // region getSmAutoRegister
    private var ekycData = RmGetEkyc()
    /**
     * Stays "" until getSignatureWithRequestId succeeds.
     */
    private var signature = ""
    private var customerPhoto = ""
    /**
     * Starts as an empty object and is replaced by the verification response, becoming null when
     * that response has no valueOrDefault.
     */
    private var specificEkycValue: GetSpecificEkycVerifiedValue? =
        GetSpecificEkycVerifiedValue()

    private fun getSmAutoRegister(): SmAutoRegisterV2 {
        val functions = Functions()
        // dob is asserted non-null, so a registry block without dob throws here.
        // Functions.persianToGregorianDateV2 converts the date string.
        val birthDate = functions.persianToGregorianDateV2(sabtAhvalValue?.dob!!)

        // Gender 1 maps to "2", and every other value, null included, maps to "1". Traced: 0 gives
        // gender "1" and then the first branch, so "1"; 2 gives "1" through the second branch; 1
        // gives gender "2", matches no special branch and stays "2"; null gives "1".
        val gender = if (sabtAhvalValue?.gender == 1) "2" else "1"
        val genderExactly = if(sabtAhvalValue?.gender!=null && sabtAhvalValue?.gender==0){
            "1"
        } else if (sabtAhvalValue?.gender!=null && sabtAhvalValue?.gender==2) {
            "1"
        } else {
            gender
        }
        // serial is asserted non-null like dob. certificateSeries joins idCardSeriNumber and then
        // idCardSeriAlphabet, with null parts as "": "12" and "A" give "12A", and both null give
        // "". The front card image fills both frontNationalCardPhoto and firstPageCertificate, and
        // os is always "A".
        return SmAutoRegisterV2(
            phoneNumber = viewModel.smSaveEkycData.mobileNumber,
            nationalCode = nationalCode,
            serialNumber = sabtAhvalValue?.serial!!,
            udId = android.os.Build.ID,
            birthDate = birthDate,
            certificateSerial = sabtAhvalValue?.idCardSerial,
            certificateNumber = sabtAhvalValue?.idCardNo,
            certificateSeries = "${sabtAhvalValue?.idCardSeriNumber ?: ""}${sabtAhvalValue?.idCardSeriAlphabet ?: ""}",
            persianFirstName = sabtAhvalValue?.name,
            persianLastName = sabtAhvalValue?.lastName,
            fatherName = sabtAhvalValue?.fatherName,
            frontNationalCardPhoto = specificEkycValue?.nationalCardFront,
            rearNationalCardPhoto = specificEkycValue?.nationalCardBack,
            firstPageCertificate = specificEkycValue?.nationalCardFront,
            signaturePhoto = signature,
            gender = genderExactly,
            accessToken = accessToken,
            os = "A"
        )
    }

    private fun isDeviceSecured(): Boolean {
        // Delegates to Functions.isDeviceSecured. requireContext throws if the fragment is
        // detached.
        return Functions().isDeviceSecured(requireContext())
    }

    private fun isSubmitSign() {
        val eidUser = EidSDK.getUser()
        val transactionId = eidUser.traceId
        if (!transactionId.isNullOrEmpty()){
            showErrorMessage(200,resources.getString(R.string.is_submit_sign) )
        }else{
            findNavController().navigate(R.id.action_startUi_to_nationalCardFragment)
        }
    }

    // endregion


    // region override lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created and initUI run only on the first onCreateView. When the view is
        // recreated, for example on return from the back stack, the same root is returned and
        // neither the form wiring nor the network chain runs again.
        if (!::binding.isInitialized) {
            binding = FragmentStartSignBinding.inflate(inflater, container, false)
            initUI(binding)
        }
        return binding.root
    }
    // endregion

}
