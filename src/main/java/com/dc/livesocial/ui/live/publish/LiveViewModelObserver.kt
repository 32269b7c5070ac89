package com.dc.livesocial.ui.live.publish

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dc.livesocial.ui.live.viewmodel.LiveViewModel

/**
 * Invoked like a function with a view model and owner to attach the live URL observer.
 */
internal class LiveViewModelObserver(
    private val fragment: AnchorFragment
) : (LiveViewModel, LifecycleOwner) -> Unit {

    /**
     * Stores each new live URL and toggles the RTMP stream: stops it when streaming,
     * otherwise prepares audio and video (unless recording) and starts it.
     */
    override fun invoke(viewModel: LiveViewModel, owner: LifecycleOwner) {
        viewModel.liveLiveData.observe(owner, object : Observer<String> {
            override fun onChanged(result: String) {
                // Empty URLs change neither mLiveUrl nor the stream.
                if (!TextUtils.isEmpty(result)) {
                    fragment.mLiveUrl = result
                    if (fragment.rtmpCamera1?.isStreaming!!) {
                        fragment.rtmpCamera1?.stopStream()
                    } else {
                        // Recording skips preparation; otherwise video is prepared only after
                        // audio succeeds, and streaming needs both.
                        if (fragment.rtmpCamera1?.isRecording!! || fragment.rtmpCamera1?.prepareAudio()!! && fragment.rtmpCamera1?.prepareVideo()!!) {
                            fragment.rtmpCamera1?.startStream(fragment.mLiveUrl)
                        }
                    }
                }
            }
        })
    }
}
