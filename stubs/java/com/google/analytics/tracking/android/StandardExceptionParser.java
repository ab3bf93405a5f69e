package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Replacement for Google Analytics v3's exception parser: it describes an exception by its
 * simple class name, where it was thrown and the thread's name.
 */
public class StandardExceptionParser {

	private List<String> m_packages = new ArrayList<String>();

	/**
	 * The app's own packages are its package name and the additional ones (null for none).
	 */
	public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
		m_packages.add(context.getPackageName());
		if (additionalPackages != null) {
			m_packages.addAll(additionalPackages);
		}
	}

	/**
	 * "Name (@Class:method:line) {thread}": the frame is the first one in the app's own packages,
	 * else the first one; the thread's part only when a name is given.
	 */
	public String getDescription(String threadName, Throwable t) {
		StringBuilder description = new StringBuilder(t.getClass().getSimpleName());
		StackTraceElement[] stack = t.getStackTrace();
		if (stack.length > 0) {
			StackTraceElement frame = stack[0];
			for (StackTraceElement element : stack) {
				if (isOwn(element.getClassName())) {
					frame = element;
					break;
				}
			}
			String className = frame.getClassName();
			description.append(" (@").append(className.substring(className.lastIndexOf('.') + 1)).append(':')
					.append(frame.getMethodName()).append(':').append(frame.getLineNumber()).append(')');
		}
		if (threadName != null) {
			description.append(" {").append(threadName).append('}');
		}
		return description.toString();
	}

	private boolean isOwn(String className) {
		for (String name : m_packages) {
			if (className.startsWith(name + ".")) {
				return true;
			}
		}
		return false;
	}
}
