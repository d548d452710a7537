package com.rallaren.yxxxg.util;

/**
 * The event that BaseActivity.onEventComing receives. No activity binds an event bus, so none is
 * posted yet.
 */
public class EventCenter {
}
