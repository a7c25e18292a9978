/*
 * Backs the login and registration screens by turning user actions and repository results into
 * LiveData events that the UI observes. Repository work runs in viewModelScope coroutines, and
 * every path opens the shared loading state first and closes it before finishing. login reports
 * the user id through loginResult and publishes the access token through imConnect. register
 * chains into login on success, while checkToken refreshes a saved token and falls back to a
 * locally activated user. Separate helpers draw a captcha bitmap and build a clickable agreement
 * sentence.
 */
package com.quatabex.tianshutong.ui.login

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.context.GlobalActivity
import com.quatabex.tianshutong.ui.login.model.Loading
import com.quatabex.tianshutong.ui.repository.LoginRepository
import com.quatabex.tianshutong.ui.webview.WebViewActivity
import com.quatabex.tianshutong.utils.Captcha
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permission.debug
import permission.error
import java.util.regex.Pattern
import resource.R_string

class LoginViewModel(private val loginRepository: LoginRepository) : ViewModel() {

    private val _toRegisterFragment = MutableLiveData<Unit>()
    val toRegisterFragment: LiveData<Unit>
        get() = _toRegisterFragment

    /**
     * Keys must equal the titles that appear between 《 and 》 in the agreement sentence, because
     * loadAgreement's click handler looks up the URL by that exact text.
     */
    private val agreementUrl: MutableMap<String, String> = mutableMapOf(
        R_string(R.string.view_user_agreement).to("https://oss.example/protocol/user.html"),
        R_string(R.string.view_privacy_policy).to("https://oss.example/protocol/privacy.html")
    )

    private val _loadAgreement = MutableLiveData<SpannableString>()
    val loadAgreement: LiveData<SpannableString>
        get() = _loadAgreement

    /**
     * 用于存储验证码图片的Bitmap
     */
    private val _verificationCodeBitmap: MutableLiveData<Bitmap> = MutableLiveData()
    val verificationCodeBitmap: LiveData<Bitmap>
        get() = _verificationCodeBitmap

    /**
     * Configures a 200x100 white captcha of 4 characters with 5 interference lines. Every
     * generated bitmap and its code come from this one instance.
     */
    private val mCaptcha: Captcha = Captcha.getInstance()
        .setType(Captcha.TYPE.CHARS) //设置验证码图片类型
        .setScale(1) //设置字符密度
        .setSize(200, 100) //设置验证码图片宽高
        .setBackgroundColor(Color.WHITE) //设置验证码图片背景色
        .setLength(4) //设置验证码字符数量
        .setLineNumber(5) //设置干扰线数量
        .setFontSize(60) //设置验证码字符大小
        .setFontPadding(25, 20, 60, 20) //设置验证码内边距


    /**
     * 去注册Fragment
     */
    fun toRegister() {
        _toRegisterFragment.value = Unit
    }

    /**
     * 生成验证码
     */
    fun generateVerificationCode() {
        // getVerificationCode reads mCaptcha.code, so the value it returns comes from the same
        // Captcha instance that drew the bitmap posted here.
        _verificationCodeBitmap.value = mCaptcha.create()
    }

    /**
     * 获取验证码
     */
    fun getVerificationCode() = mCaptcha.code

    /**
     * 加载用户协议
     */
    fun loadAgreement() {
        val content = R_string(
            R.string.view_agree,
            R_string(R.string.view_user_agreement),
            R_string(R.string.view_privacy_policy),
        )
        val spannableString = SpannableString(content)
        // The lazy group matches each bracketed title separately; a greedy one would span from the
        // first 《 to the last 》 and make one link.
        val pattern = Pattern.compile("《(.*?)》")
        val matcher = pattern.matcher(content)
        while (matcher.find()) {
            val start = matcher.start(0)
            val end = matcher.end(0)
            // start and end are fresh vals on each loop pass, so each span's click handler keeps
            // its own match bounds.
            spannableString.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    // Drops the surrounding 《 and 》; for example a match at start=5, end=8 over
                    // "《X》" gives subSequence(6, 7) = "X". A title with no map entry makes the
                    // click do nothing.
                    val title = spannableString.subSequence(start + 1, end - 1).toString()
                    val url = agreementUrl[title]
                    if (url != null) {
                        val intent = Intent(GlobalActivity.getCurrentActivity(), WebViewActivity::class.java)
                        intent.putExtra("url", url)
                        GlobalActivity.getCurrentActivity()?.startActivity(intent)
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Colors the same range, brackets included, so the link text stands out because
            // updateDrawState turns the underline off.
            spannableString.setSpan(
                ForegroundColorSpan(Color.BLUE),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        _loadAgreement.value = spannableString
    }

    private val _loading: MutableLiveData<Loading> = MutableLiveData()
    val loading: LiveData<Loading>
        get() = _loading

    /**
     * 关闭加载框
     */
    fun loadingClose() {
        _loading.value = Loading.Close
    }

    /**
     * 打开加载框
     */
    fun loadingOpen(hint: String) {
        _loading.value = Loading.Open(hint)
    }

    private val _loginResult: MutableLiveData<Result<Long>> = MutableLiveData()
    val loginResult: LiveData<Result<Long>>
        get() = _loginResult

    private val _toChat: MutableLiveData<Unit> = MutableLiveData()
    val toChat: LiveData<Unit>
        get() = _toChat

    /**
     * 到聊天界面
     */
    fun toChat() {
        _toChat.value = Unit
    }

    /**
     * 注册结果
     */
    private val _registerResult: MutableLiveData<Result<*>> = MutableLiveData()
    val registerResult: LiveData<Result<*>>
        get() = _registerResult

    /**
     * 去登录页面
     */
    private val _gotoLoginPage: MutableLiveData<Unit> = MutableLiveData()
    val gotoLoginPage: LiveData<Unit>
        get() = _gotoLoginPage

    /**
     * 聊天连接携带的Token
     */
    private val _imConnect: MutableLiveData<String> = MutableLiveData()
    val imConnect: LiveData<String>
        get() = _imConnect

    /**
     * 用户登录
     */
    fun login(account: String, password: String) {
        // viewModelScope runs on the main dispatcher, which lets the coroutine set LiveData.value
        // directly after each suspending repository call.
        viewModelScope.launch {
            loadingOpen(R_string(R.string.view_logging_in))
            val login = loginRepository.login(account, password)
            if (login.isFailure) {
                loadingClose()
                // Re-wraps the repository's exception so observers get a Result<Long> rather than
                // the token result type.
                _loginResult.value = Result.failure(login.exceptionOrNull()!!)
                return@launch
            }
            val tokenResponse = login.getOrNull()!!
            // 发起网络请求获取个人信息
            val self = loginRepository.loadSelf(tokenResponse.accessToken)
            // The token is published before the profile result is known, so observers receive it
            // even when loadSelf fails.
            _imConnect.value = tokenResponse.accessToken
            if (self.isSuccess) {
                val selfResult = self.getOrNull()
                // 登录成功
                _loginResult.value = Result.success(selfResult?.id ?: -1)
            } else {
                _loginResult.value = Result.failure(self.exceptionOrNull()!!)
            }
            loadingClose()
        }
    }


    /**
     * 注册账号
     */
    fun register(account: String, password: String, nickName: String, invitationCode: String) {
        viewModelScope.launch {
            loadingOpen(R_string(R.string.view_registering))
            val registerResult =
                loginRepository.register(account, password, nickName, invitationCode)
            _registerResult.value = registerResult
            if (registerResult.isSuccess) {
                // login starts its own coroutine and opens its own loading hint, and that
                // coroutine is what closes the loading state on this path; only the failure branch
                // closes it here.
                login(account, password)
            } else {
                loadingClose()
            }
        }
    }

    /**
     * 检查用户是否已经登录了
     */
    fun checkToken() {
        viewModelScope.launch {
            loadingOpen(R_string(R.string.view_item_loading))
            val refreshToken = loginRepository.refreshToken()
            // 刷新Token失败 重新登录
            if (refreshToken.isFailure) {
                loadingClose()
                _gotoLoginPage.value = Unit
                return@launch
            }
            // A successful refresh with a null value still publishes an empty string.
            _imConnect.value = refreshToken.getOrNull() ?: ""
            val self =
                withContext(Dispatchers.IO) {
                    // Unlike login, this calls the network data source directly and moves the call
                    // onto the IO dispatcher.
                    loginRepository.loginNetworkDataSource.self()
                }
            if(self.isSuccess){
                val data = self.getOrNull()
                _loginResult.value = Result.success(data?.id ?: -1)
                loadingClose()
            }else{
                // When the online lookup fails, the locally stored activated user is used. Failure
                // is reported only if neither source yields a user.
                val activation =
                    withContext(Dispatchers.IO) { loginRepository.loginDataSource.userByActivation() }
                if (activation != null) {
                    _loginResult.value = Result.success(activation.id)
                } else {
                    // Carries the network error rather than anything from the local lookup, since
                    // that lookup returns null instead of an exception.
                    _loginResult.value = Result.failure(self.exceptionOrNull()!!)
                }
                loadingClose()
            }
        }
    }


    /**
     * 极光id上报
     */
    fun reportCidJiguang(jiguangReportCid: String, userId: Long) {
        viewModelScope.launch {
            // The lambda form means the message string is only built if debug evaluates it.
            debug { "推送id上报 userId:${userId}  jiguangReportCid:${jiguangReportCid} " }
            // The first argument is passed as 0 unchanged. The push id and user id are both logged
            // on success and on failure, for tracing.
            val reportCid = loginRepository.reportCid(
                0,
                id = jiguangReportCid,
                userId = userId
            )
            if (reportCid.isSuccess) {
                debug { "推送id上报成功  userId:${userId}  jiguangReportCid:${jiguangReportCid} " }
            } else {
                error(
                    "推送id上报失败  userId:${userId}  jiguangReportCid:${jiguangReportCid} ",
                    reportCid.exceptionOrNull()
                )
            }
        }

    }
}
