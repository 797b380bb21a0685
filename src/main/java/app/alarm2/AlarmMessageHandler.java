/*
 * Runs day-by-day alarm searches from a queue of requests and gathers the replies into day groups
 * for a list controller. searchAlarmByTime encodes and sends the request at the head of
 * pendingQueries without removing it. When a reply comes, onMessage polls that head and stores a
 * group. With autoLoad on, it then sends the next request until canAddMore reports the 20-item cap
 * or the queue is empty. Search results and delete outcomes go to the AlarmCallbackImpl given to
 * the constructor.
 */
package app.alarm2;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.valvitra.xm_sdk.ui.device.alarm.view.DevAlarmMsgActivity;

import app.crypto.BinaryCodec;
import app.message.MessageListener;
import app.message.MessageContent;
import buffer.BufferHolder;
import alarmlist.AlarmListController;
import manager.BaseManager;
import alarmdata.AlarmDayGroup;
import alarmdata.AlarmItem;
import alarmdata.AlarmSearchRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.LinkedBlockingDeque;

public final class AlarmMessageHandler extends BaseManager implements MessageListener {
    /**
     * Requests in send order; the head stays queued while its search is outstanding and is removed
     * only in onMessage.
     */
    public final LinkedBlockingDeque<AlarmSearchRequest> pendingQueries;
    public boolean autoLoad;
    /**
     * Created on the first successful reply and never cleared here, so later searches add to the
     * same list and to the count canAddMore checks.
     */
    public ArrayList<AlarmDayGroup> alarmGroups;
    /**
     * Items the delete reply removes from the controller's list; when this is null the reply
     * clears that list instead.
     */
    public ArrayList<AlarmItem> deletedItems;
    public final AlarmMessageHandler.AlarmCallback callback;
    public int handle;
    public Date queryDate;

    public AlarmMessageHandler(AlarmListController.AlarmCallbackImpl alarmCallback) {
        this.callback = alarmCallback;
        this.pendingQueries = new LinkedBlockingDeque<>();
        this.handle = FunSDK.a(this.handle, this);
    }

    /**
     * Sums items over non-null groups, counting a null item list as 0, and returns true below 20
     * or when there are no groups. Groups of 8 and 11 give 19 and true; groups of 8 and 12 give 20
     * and false.
     */
    public boolean canAddMore() {
        if (this.alarmGroups != null && !this.alarmGroups.isEmpty()) {
            int total = 0;
            for (AlarmDayGroup group : this.alarmGroups) {
                if (group != null) {
                    total += group.items == null ? 0 : group.items.size();
                }
            }
            return total < 20;
        } else {
            return true;
        }
    }

    /**
     * Returns false without sending when the queue is empty, its head is null or the head has no
     * date, and leaves such a head in place. The peek and the send happen under the queue's lock.
     */
    public boolean searchAlarmByTime() {
        if (this.pendingQueries != null && !this.pendingQueries.isEmpty()) {
            synchronized (this.pendingQueries) {
                AlarmSearchRequest searchRequest = this.pendingQueries.peek();
                if (searchRequest == null) {
                    return false;
                } else {
                    Calendar startDate = searchRequest.date;
                    int alarmType = searchRequest.channel;
                    String deviceId = searchRequest.deviceId;
                    if (startDate != null) {
                        Calendar startCal = Calendar.getInstance();
                        startCal.setTime(startDate.getTime());
                        // The search starts at midnight of the requested day and ends at the
                        // request's own time.
                        startCal.set(Calendar.HOUR_OF_DAY, 0);
                        startCal.set(Calendar.MINUTE, 0);
                        startCal.set(Calendar.SECOND, 0);

                        Calendar endCal = Calendar.getInstance();
                        endCal.setTime(startDate.getTime());

                        BufferHolder writer = new BufferHolder();
                        BinaryCodec.encodeString(deviceId, writer.data);
                        writer.startTime.year = startCal.get(Calendar.YEAR);
                        // Calendar months start at 0, so the fields hold month + 1. For a request
                        // at 14:35:20 the start fields become 00:00:00 of that day and the end
                        // fields 14:35:20; milliseconds are never encoded.
                        writer.startTime.month = startCal.get(Calendar.MONTH) + 1;
                        writer.startTime.day = startCal.get(Calendar.DAY_OF_MONTH);
                        writer.startTime.hour = startCal.get(Calendar.HOUR_OF_DAY);
                        writer.startTime.minute = startCal.get(Calendar.MINUTE);
                        writer.startTime.second = startCal.get(Calendar.SECOND);
                        writer.endTime.year = endCal.get(Calendar.YEAR);
                        writer.endTime.month = endCal.get(Calendar.MONTH) + 1;
                        writer.endTime.day = endCal.get(Calendar.DAY_OF_MONTH);
                        writer.endTime.hour = endCal.get(Calendar.HOUR_OF_DAY);
                        writer.endTime.minute = endCal.get(Calendar.MINUTE);
                        writer.endTime.second = endCal.get(Calendar.SECOND);

                        byte[] request = BinaryCodec.toBytes(writer);
                        // The request's channel is the last argument; returning true means only
                        // that a search was sent.
                        MpsClient.SearchAlarmInfoByTime(this.handle, request, alarmType);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public void onMessage(Message msg, MessageContent data) {
        AlarmCallback callback;
        switch (msg.what) {
            // Search reply. On success the day's messages join the groups and the answered query
            // is dropped. With autoLoad, the next query is sent until 20 items are reached or the
            // queue runs out, and only then are the groups delivered.
            case 6003:
                // Any arg1 of 0 or more is success, so 0 still stores an empty group and drops the
                // query.
                boolean success = msg.arg1 >= 0;
                if (success) {
                    // getClass() only forces a NullPointerException when data is null.
                    data.getClass();
                    // arg1 is the number of messages found on the answered day: its group.
                    AlarmDayGroup group = new AlarmDayGroup();
                    // These newly constructed items are what canAddMore counts toward the 20-item
                    // cap.
                    for (int i = 0; i < msg.arg1; i++) {
                        group.items.add(new AlarmItem());
                    }
                    if (this.alarmGroups == null) {
                        this.alarmGroups = new ArrayList<>();
                    }
                    this.alarmGroups.add(group);
                    // Polling after the group is stored lets searchAlarmByTime below pick up the
                    // next queued request.
                    this.pendingQueries.poll();
                    callback = this.callback;
                    if (this.autoLoad) {
                        if (this.canAddMore()) {
                            // When another search goes out, delivery waits for its reply. Without
                            // autoLoad, each reply delivers the whole accumulated list and later
                            // queued requests stay unsent.
                            if (!this.searchAlarmByTime() && callback != null) {
                                ((AlarmListController.AlarmCallbackImpl) callback).onSearchResult(this.alarmGroups);
                            }
                        } else if (callback != null) {
                            ((AlarmListController.AlarmCallbackImpl) callback).onSearchResult(this.alarmGroups);
                        }
                    } else if (callback != null) {
                        ((AlarmListController.AlarmCallbackImpl) callback).onSearchResult(this.alarmGroups);
                    }
                } else {
                    // This error code drops the current query and continues with the next one
                    if (msg.arg1 == -222400) {
                        this.pendingQueries.poll();
                        boolean hasGroups = false;
                        ArrayList<AlarmDayGroup> groupList = this.alarmGroups;
                        if (groupList != null) {
                            synchronized (groupList) {
                                hasGroups = !this.alarmGroups.isEmpty();
                            }
                        }
                        if (hasGroups) {
                            // With groups already collected, results go out when the cap is
                            // reached or nothing more could be sent; at the cap no search is
                            // tried.
                            if ((!this.canAddMore() || !this.searchAlarmByTime()) && (callback = this.callback) != null) {
                                ((AlarmListController.AlarmCallbackImpl) callback).onSearchResult(this.alarmGroups);
                            }
                        } else {
                            // With nothing collected yet, null is delivered only after the queue
                            // runs out.
                            if (this.searchAlarmByTime()) {
                                return;
                            }

                            callback = this.callback;
                            if (callback != null) {
                                ((AlarmListController.AlarmCallbackImpl) callback).onSearchResult(null);
                            }
                        }
                    } else {
                        // Other failures deliver null and leave the failed query at the head of
                        // the queue.
                        if ((callback = this.callback) != null) {
                            ((AlarmListController.AlarmCallbackImpl) callback).onSearchResult(null);
                        }
                    }
                }
                return;
            case 6012:
                data.getClass();
                callback = this.callback;
                if (callback != null) {
                    boolean deleteSuccess = msg.arg1 >= 0;
                    ArrayList deletedAlarms = this.deletedItems;
                    AlarmListController.AlarmCallbackImpl callbackImpl = (AlarmListController.AlarmCallbackImpl) callback;
                    if (deleteSuccess) {
                        AlarmListController controller = callbackImpl.controller;
                        if (deletedAlarms != null) {
                            for (AlarmItem alarm : (ArrayList<AlarmItem>) deletedAlarms) {
                                // remove drops only the first equal element, so any later
                                // duplicates stay in the list.
                                if (controller.alarmItems.contains(alarm)) {
                                    controller.alarmItems.remove(alarm);
                                }
                            }
                        } else {
                            controller.alarmItems.clear();
                        }
                    }
                    // The toast text depends on success, and the loading dialog is hidden either
                    // way, but only when a callback exists.
                    DevAlarmMsgActivity activity = (DevAlarmMsgActivity) callbackImpl.activity;
                    activity.showToast(deleteSuccess ? "\u5220\u9664\u6210\u529f" : "\u5220\u9664\u5931\u8d25");
                    activity.loadingDialog.hide();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Empty type; onMessage casts the stored callback back to AlarmCallbackImpl, the constructor's
     * parameter type.
     */
    public interface AlarmCallback {
    }
}
