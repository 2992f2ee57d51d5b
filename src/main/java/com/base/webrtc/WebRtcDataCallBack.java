/*
 * The contract through which the manager hands over each remote media stream.
 */
package com.base.webrtc;

import org.webrtc.MediaStream;

public interface WebRtcDataCallBack {



    /**
     * 远端媒体流到达时回调
     *
     * @param mediaStream 远端媒体流
     */
    void onAddStream(MediaStream mediaStream);


}
