/*
 * Activity lifecycle status codes, 1 to 5, ordered from before registration opens to finished.
 */
package com.evsanix.activity.enums;

public interface ActivityStatus {
    int UN_START_REGISTERING = 1;   // 未开始报名
    int REGISTERING = 2;            // 报名中
    int STOP_REGISTER = 3;          // 停止报名
    int STARTED = 4;                // 进行中
    int FINISHED = 5;               // 已结束
}
