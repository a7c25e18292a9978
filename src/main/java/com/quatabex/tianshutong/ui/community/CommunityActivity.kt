/*
 * Hosts the community screens in one container: it shows the community fragment on first creation,
 * then swaps in an invite screen whenever the view model posts a user id and name.
 */
package com.quatabex.tianshutong.ui.community

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.ActivityCommunityBinding
import com.quatabex.tianshutong.ui.base.BaseActivity
import com.quatabex.tianshutong.ui.community.fragment.CommunityFragment
import com.quatabex.tianshutong.ui.community.fragment.InviteFragment

class CommunityActivity : BaseActivity<ActivityCommunityBinding>() {

    private val communityViewModel by viewModels<CommunityViewModel> { CommunityViewModelFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each posted pair replaces the container with an invite screen for that user, kept on the
        // back stack so Back slides the previous screen back in.
        communityViewModel.toInvite.observeNew {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,
                    R.anim.slide_in_left,
                    R.anim.slide_out_right
                )
                .replace(R.id.container, InviteFragment.newInstance(it.first, it.second))
                .addToBackStack(null).commit()
        }
        // Runs only when there is no saved state; after recreation the fragment manager restores
        // the existing fragments itself.
        savedInstanceState ?: supportFragmentManager.beginTransaction()
            .replace(R.id.container, CommunityFragment.newInstance())
            .commitAllowingStateLoss()
    }
}
