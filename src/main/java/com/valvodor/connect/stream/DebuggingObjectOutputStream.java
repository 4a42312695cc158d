package com.valvodor.connect.stream;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An {@link ObjectOutputStream} that keeps the path of objects it is
 * writing, so that a failed serialization can tell where the object that is
 * not {@link Serializable} sits.
 * 
 * @see MessageSerializationOutputStream
 */
public class DebuggingObjectOutputStream extends ObjectOutputStream {

	/** the objects from the outermost one down to the one being written. */
	private final List<Object> stack = new ArrayList<Object>();

	/** set once an object that is not Serializable has been recorded. */
	private boolean broken;

	/**
	 * ctor to use an {@link OutputStream}.
	 * 
	 * @param out
	 *            stream to write to
	 * @throws IOException
	 *             if the stream header cannot be written.
	 */
	public DebuggingObjectOutputStream(OutputStream out) throws IOException {
		super(out);
		// Without this call replaceObject is never invoked, and the path stays empty.
		enableReplaceObject(true);
	}

	/**
	 * Records the object at its depth of nesting and writes it unchanged.
	 */
	@Override
	protected Object replaceObject(Object obj) {
		if (!broken) {
			int depth = 0;
			// The depth is the number of ObjectOutputStream.writeObject0 frames on this thread.
			// That gives how deeply the current object is nested, and it relies on that internal
			// method name.
			for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
				if ("writeObject0".equals(e.getMethodName())
						&& ObjectOutputStream.class.getName().equals(e.getClassName())) {
					depth++;
				}
			}
			// This drops entries at the new object's depth or deeper, so only its ancestors stay.
			// For example, a sibling at depth 3 after [a, b, c] leaves [a, b] before it is added.
			while (stack.size() >= depth && !stack.isEmpty()) {
				stack.remove(stack.size() - 1);
			}
			stack.add(obj);
			// After the first non-Serializable object, recording stops, so the path ends at it.
			broken = !(obj instanceof Serializable);
		}
		return obj;
	}

	/**
	 * Returns the path to the object being written, outermost first. After
	 * a failure it ends with the object that is not Serializable.
	 * 
	 * @return the path of objects.
	 */
	public List<Object> getStack() {
		// This returns the live list, which keeps changing while writing goes on.
		return stack;
	}
}
