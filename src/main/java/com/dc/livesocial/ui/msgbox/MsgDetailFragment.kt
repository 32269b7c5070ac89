/*
 * Fragment that shows one message. On view creation it asks MsgViewModel for the message whose id
 * is the int "id" argument, or 0 when there are no arguments. The observer registered with the
 * ViewModel then writes the title, time and content into the three text views.
 */
package com.dc.livesocial.ui.msgbox

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseFragmentWrapper
import com.dc.livesocial.ui.msgbox.pojo.MsgBean
import com.dc.livesocial.ui.msgbox.viewmodel.MsgViewModel

/**
 * Shows one message, fetched from the server by the "id" argument.
 */
class MsgDetailFragment(private val layoutId: Int = R.layout.fragment_msg_detail) : BaseFragmentWrapper() {

    /**
     * The observer is attached inside the getViewModel block. A null value sets all three texts to
     * null, which leaves them empty.
     */
    private val mMsgViewModel by getViewModel(MsgViewModel::class.java) { owner ->
        msgBeanLiveData.observe(owner, Observer<MsgBean> {
            requireView().findViewById<TextView>(R.id.mMsgTitleTv).text = it?.ftitle
            requireView().findViewById<TextView>(R.id.mMsgTimeTv).text = it?.fcreateTime
            requireView().findViewById<TextView>(R.id.mMsgContentTv).text = it?.fcontent
        })
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTitle("消息详情", true)
        mMsgViewModel.getMsgBean(arguments?.getInt("id") ?: 0)
    }
}
