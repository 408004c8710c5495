package com.dravidor.core;

interface ICorerCallback {
    void onCancel();
    void onSchedule();
    void onRelease();
}
