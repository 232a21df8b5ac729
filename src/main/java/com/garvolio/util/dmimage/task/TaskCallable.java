/*
 * Base for a background worker whose arguments arrive through a field, since call() takes none.
 */
package com.garvolio.util.dmimage.task;

import java.util.concurrent.Callable;

/**
 * 后台执行体：执行前由 executeOnExecutor 填入参数
 */
abstract class TaskCallable implements Callable {
    Object[] params;
}
