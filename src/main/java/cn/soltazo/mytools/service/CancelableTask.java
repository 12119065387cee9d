/*
 * Declares one cancellation operation, taking whether a running task may be interrupted.
 */
package cn.soltazo.mytools.service;

/**
 * 定义接口
 */
public abstract interface CancelableTask {
	public boolean cancel(boolean mayInterruptIfRunning);
}
