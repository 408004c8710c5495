package com.dravidor.core;

import com.dravidor.core.ICorerCallback;

interface ICorerService {
    void registerCallback(ICorerCallback callback);
}
