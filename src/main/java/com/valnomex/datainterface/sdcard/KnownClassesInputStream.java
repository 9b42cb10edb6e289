package com.valnomex.datainterface.sdcard;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Reads only objects of the given classes (strings need none), so a stored file that someone else
 * wrote can't make it build objects of any other class.
 */
class KnownClassesInputStream extends ObjectInputStream {

	private final Class<?>[] knownClasses;

	KnownClassesInputStream(InputStream in, Class<?>... knownClasses) throws IOException {
		super(in);
		this.knownClasses = knownClasses;
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		for (Class<?> known : knownClasses) {
			if (known.getName().equals(desc.getName())) {
				return known;
			}
		}
		throw new InvalidClassException(desc.getName(), "not a stored class");
	}
}
