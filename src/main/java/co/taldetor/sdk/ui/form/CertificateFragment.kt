/*
 * Shows the details of the registered signing certificate. When the view is first created, it
 * checks that a signature is registered, reads the certificate from EidSDK, wraps it in
 * DigitalSignCertificate and copies each value into a text view. The binding is kept for the life
 * of the fragment, so this lookup runs once per instance.
 */
package co.taldetor.sdk.ui.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import co.taldetor.sdk.databinding.FragmentCertificateBinding
import co.taldetor.sdk.utils.DigitalSignCertificate
import co.taldetor.sdk.utils.DigitalSignClass
import com.melvomex.eid.sdk.EidSDK

class CertificateFragment : Fragment() {

    private lateinit var binding: FragmentCertificateBinding

    private fun initUI(binding: FragmentCertificateBinding) {
        // When this returns false, initUI does nothing and every text view keeps the text from the
        // layout.
        val isRegisterSign = DigitalSignClass().isRegisteredSign(null)
        if (isRegisterSign) {

            val certificate = EidSDK.getCertificate()
            // A null certificate also leaves the layout texts unchanged.
            if (certificate != null) {
                val digitalSignCertificate =
                    DigitalSignCertificate(certificate)

                binding.apply {
                    txtName.text = digitalSignCertificate.getSureName()
                    txtEmailAddress.text = digitalSignCertificate.getEmailAddress()
                    txtLatinName.text = digitalSignCertificate.getLatinSureName()
                    // The national code field is filled from the certificate's serial number.
                    txtNationalCode.text = digitalSignCertificate.getSerialNumber()
                    txtStartCertificate.text = digitalSignCertificate.getStartCertificateDate()
                    txtValidityCertificate.text = digitalSignCertificate.getEndCertificateDate()
                    txtAlgorithm.text = digitalSignCertificate.getAlgorithm()
                }

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If the fragment returns from the back stack, the view hierarchy it built first is
        // returned again and initUI is not rerun. The fields then still show the certificate read
        // at first creation.
        if (!::binding.isInitialized) {
            binding = FragmentCertificateBinding.inflate(inflater, container, false)
            initUI(binding)
        }
        return binding.root
    }

}
