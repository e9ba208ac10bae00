/*
 * Shows one row for each Step constant in declaration order, with a Persian title, the constant's
 * name and a status icon. updateStepStatus swaps the two name lists and redraws every row. A name
 * in both lists shows as passed, because successful is tested first. Each row's click listener is
 * a FormClickListener built with onClick and that row's step, and ViewHolder.bindClickListener
 * hands a step to onClick.
 */
package co.taldetor.sdk.ui.verify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.taldetor.sdk.R
import co.taldetor.sdk.databinding.ItemStepBinding
import co.taldetor.sdk.ui.form.FormClickListener
import co.dalvevel.sdk.shenas.model.start.Step

/**
 * Every KYC step, one row each, marked by the last verify result: passed, failed or not done yet.
 */
class StepAdapter(private val onClick: (Step) -> Unit) : RecyclerView.Adapter<StepAdapter.ViewHolder>() {

    /**
     * Fixed at construction; status updates never reorder or filter the rows.
     */
    private val steps = Step.values().toList()
    private var successful: List<String> = emptyList()
    private var unsuccessful: List<String> = emptyList()

    fun updateStepStatus(successful: List<String>, unsuccessful: List<String>) {
        this.successful = successful
        this.unsuccessful = unsuccessful
        // Redraws the whole list, since any row's status may have changed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = steps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemStepBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val step = steps[position]
        holder.binding.tvStepTitle.text = step.title()
        holder.binding.tvEnglishStepTitle.text = step.name
        // Matched by exact enum name, so the lists must hold names such as LIVENESS.
        when (step.name) {
            in successful -> holder.binding.ivIndicator.setImageResource(R.drawable.success)
            in unsuccessful -> holder.binding.ivIndicator.setImageResource(R.drawable.warning)
            else -> holder.binding.ivIndicator.setImageDrawable(null)
        }
        // A new listener is set on every bind, so a recycled row always reports its current step.
        holder.binding.root.setOnClickListener(FormClickListener(onClick, step, 4))
    }

    class ViewHolder(val binding: ItemStepBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            @JvmStatic
            fun bindClickListener(onClick: (Step) -> Unit, step: Step, view: View) {
                onClick(step)
            }
        }
    }
}

/**
 * The three matching steps share one title.
 */
private fun Step.title() = when (this) {
    Step.START_PROCESS -> "شروع فرایند"
    Step.NATIONAL_CARD_VERIFICATION_FRONT -> "تصویر روی کارت ملی"
    Step.NATIONAL_CARD_VERIFICATION_BACK -> "تصویر پشت کارت ملی"
    Step.LIVENESS -> "تشخیص زنده بودن"
    Step.UPLOAD_VIDEO_V2 -> "ویدیو"
    Step.UPLOAD_SIGNATURE -> "امضا"
    Step.FETCH_USER_INFORMATION -> "استعلام ثبت احوال"
    Step.INQUIRY_MOBILE_OWNERSHIP -> "استعلام مالکیت شماره موبایل"
    Step.MATCHING_1, Step.MATCHING_2, Step.MATCHING_3 -> "تطابق تصویر"
}

/**
 * The screen of the sign graph that performs the step, or null when no screen does (START_PROCESS).
 */
@Suppress("UNUSED_PARAMETER")
fun Step.destinationId(bundle: Bundle): Int? = when (this) {
    Step.START_PROCESS -> null
    // Both card sides open the same screen.
    Step.NATIONAL_CARD_VERIFICATION_FRONT, Step.NATIONAL_CARD_VERIFICATION_BACK -> R.id.nationalCardFragment
    Step.LIVENESS -> R.id.livenessFragment
    Step.UPLOAD_VIDEO_V2 -> R.id.uploadVideoFragment
    Step.UPLOAD_SIGNATURE -> R.id.signFragment
    Step.FETCH_USER_INFORMATION -> R.id.inquiryNationalCardFragment
    Step.INQUIRY_MOBILE_OWNERSHIP -> R.id.inquiryPhoneOwnershipFragment
    // All three matching steps open the same screen.
    Step.MATCHING_1, Step.MATCHING_2, Step.MATCHING_3 -> R.id.matchingFragment
}
