/*
 * Shows the blocking terms-and-privacy dialog for the main screen, driven by a view model shared
 * with the host activity. When the view is created, the fragment initialises the view model, asks
 * it to check acceptance, and then observes `agreementAccepted`. Each emission builds a
 * non-cancelable DialogX dialog. In that dialog, every 《…》 title in the agreement text becomes a
 * blue link that opens `WebViewActivity` with the matching URL. The agree button reports
 * acceptance back to the same view model.
 */
package com.quatabex.tianshutong.ui.main.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.activityViewModels
import com.quatabex.tianshutong.App
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.FragmentMainBinding
import com.quatabex.tianshutong.databinding.LayoutAgreementAcceptedDialogBinding
import com.quatabex.tianshutong.dialog.AbstractCustomDialogOnBindView
import com.quatabex.tianshutong.dialog.ExitAppCustomDialogOnBackPressedListener
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.getScreenSize
import com.quatabex.tianshutong.ui.base.BaseFragment
import com.quatabex.tianshutong.ui.main.MainViewModel
import com.quatabex.tianshutong.ui.main.MainViewModelFactory
import com.quatabex.tianshutong.ui.webview.WebViewActivity
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.CustomDialog
import resource.R_color
import resource.R_string
import java.util.regex.Pattern

class MainFragment : BaseFragment<FragmentMainBinding>() {


    /**
     * `activityViewModels` scopes the instance to the host activity, so other fragments of that
     * activity see the same `agreementAccepted` state; the factory is only used when no instance
     * exists yet.
     */
    internal val mainViewModel by activityViewModels<MainViewModel> {
        MainViewModelFactory()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // `init` and `checkAgreementAccepted` run before the observer is attached, and the
        // observer is tied to `viewLifecycleOwner` so it is removed when the view is destroyed.
        mainViewModel.init()
        mainViewModel.checkAgreementAccepted()
        // The emitted value is not read here; every emission builds and shows a new dialog.
        mainViewModel.agreementAccepted.observe(viewLifecycleOwner) {
            CustomDialog.build()
                .setCancelable(false)
                .setAlign(CustomDialog.ALIGN.CENTER)
                .setEnterAnimResId(R.anim.slide_in_alpha)
                .setExitAnimResId(R.anim.slide_out_alpha)
                .setMaskColor(R.color.color_mask.R_color())
                .setDialogImplMode(DialogX.IMPL_MODE.DIALOG_FRAGMENT)
                .setCustomView(object : AbstractCustomDialogOnBindView<LayoutAgreementAcceptedDialogBinding>(
                    R.layout.layout_agreement_accepted_dialog){

                    // Keys are the localized titles, so they match only if the text between 《 and
                    // 》 in the formatted content is exactly the same string.
                    private val agreementUrl = mutableMapOf<String, String>(
                        R.string.view_user_agreement.R_string() to "https://oss.app.example/protocol/user.html",
                        R.string.view_privacy_policy.R_string() to "https://oss.app.example/protocol/privacy.html"
                    )

                    override fun onBind(customDialog: CustomDialog, binding: LayoutAgreementAcceptedDialogBinding) {
                        // A transparent highlight keeps a tinted box from appearing behind a link
                        // while it is pressed.
                        binding.content.highlightColor = Color.TRANSPARENT

                        val text = R.string.view_agreement_accepted_content.R_string(
                            R.string.view_user_agreement.R_string(),
                            R.string.view_privacy_policy.R_string()
                        )
                        val string = SpannableString(text)
                        // The lazy `.*?` keeps adjacent titles apart: in "《A》和《B》" it finds two
                        // matches instead of one running from the first 《 to the last 》.
                        val matcher = Pattern.compile("《(.*?)》").matcher(text)
                        while (matcher.find()) {
                            // Group 0 includes the brackets, so the 《》 characters are clickable
                            // and coloured along with the title.
                            val start = matcher.start(0)
                            val end = matcher.end(0)

                            string.setSpan(
                                object : ClickableSpan() {

                                    override fun onClick(widget: View) {
                                        // Title without the surrounding 《》 is the key into agreementUrl
                                        val title = string.subSequence(start + 1, end - 1).toString()
                                        // If the title is not a key in `agreementUrl`, the lookup
                                        // gives null and the click does nothing.
                                        agreementUrl[title]?.apply {
                                            startActivity(
                                                Intent(
                                                    requireActivity(),
                                                    WebViewActivity::class.java
                                                ).putExtra("url", this)
                                            )
                                        }

                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        // The default link style is kept (colour from the span
                                        // state), minus the underline.
                                        ds.isUnderlineText = false
                                    }
                                },
                                start,
                                end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            string.setSpan(
                                ForegroundColorSpan(Color.BLUE),
                                start,
                                end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }

                        binding.content.text = string
                        // Without `LinkMovementMethod` the `TextView` does not dispatch touches to
                        // `ClickableSpan`s, so the links would not react.
                        binding.content.movementMethod = LinkMovementMethod.getInstance()

                        // The click subscription is added to `compositeDisposable`, which the
                        // dialog binding base class supplies.
                        binding.agree.clicks(disposables = compositeDisposable){
                            mainViewModel.agreeToTermsAndPrivacyPolicy()
                        }
                    }
                })
                .setWidth(App.application.getScreenSize(0.9f).x)
                .setOnBackPressedListener(ExitAppCustomDialogOnBackPressedListener())
                .show(requireActivity())
        }

    }


    companion object {

        /**
         * Creates the fragment with no arguments; all of its state comes from the activity-scoped
         * view model.
         */
        fun newInstance(): MainFragment {
            return MainFragment()
        }

    }

}
