/*
 * Declares the lifecycle states a task can be in.
 */
package com.garvolio.util.dmimage.task;

/**
 * 任务状态：一个任务只执行一次，依次经过 PENDING、RUNNING、FINISHED
 */
public enum Status {
    PENDING, RUNNING, FINISHED
}
