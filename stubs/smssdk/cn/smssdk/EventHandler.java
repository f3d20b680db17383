/*
 * Stand-in for MobTech SMSSDK cn.smssdk.EventHandler (no SMSSDK is served): the callback of SMSSDK's
 * events.
 */
package cn.smssdk;

/** 短信SDK事件回调. */
public class EventHandler {

    /** 事件完成后回调: event 事件, result 结果(-1完成, 0出错), data 数据或错误. */
    public void afterEvent(int event, int result, Object data) {
    }
}
