/*
 * Declares the callbacks through which the WebRTC module reports signaling, room and media events
 * to its host, with peers identified by socket id.
 */
package com.valvitra.webrtc.webrtcmodule;

import org.json.JSONObject;
import org.webrtc.VideoTrack;

public interface RtcListener {

       void onClosed_By_ServerListener(String code);   //服务器关闭连接的通知
       /**
        * Add and remove are paired by socket_id, so an implementer can key displayed remote video
        * tracks on it.
        */
       void onAddRemoteStream(String socket_id, VideoTrack videoTrack);
       void onRemoveRemoteStream(String socket_id);
       void onPeerOperate(String customer_id, String operation, String mail, String msg);
       void onPeerRoomReady(String socket_id, String peer_id);
       void onBeInviteToRoom(String socket_id, String roomid, String mail, int role,int uid);     //被邀请加入到某个房间
       void onHeartBeat(JSONObject data);
       void onBindDeviceID(String gameName, String deviceFrom, int cid, int role, String msg); //客服会话状态通知
       void onConnection(String socket_id);                                                    //RTC连接建立

}
