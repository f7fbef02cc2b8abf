package dw.intern.xmarksync;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in a new Robolectric sandbox, so that it starts with the app's static fields
 * anew, as a new process of the app does.
 */
public class NewProcessRunner extends RobolectricTestRunner {
	/**
	 * Static and growing by one per test, across all test classes, so every configuration differs:
	 * process0, process1 and on.
	 */
	private static int processes;

	public NewProcessRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// a configuration unlike any other asks for a sandbox of its own
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("process" + processes++).build();
	}
}
