/*
 * Factory that builds a new Presenter on every get call, taking one value from each of four
 * InstanceProviders in constructor order. The four supply two PresenterSource values, a
 * PresenterStore and a PresenterConfig, and create is a static shortcut for the constructor.
 */
package unnamed;

public final class PresenterFactory implements ValueSource<Presenter> {

	private final InstanceProvider<PresenterSource> firstProvider;

	private final InstanceProvider<PresenterSource> secondProvider;

	private final InstanceProvider<PresenterStore> thirdProvider;

	private final InstanceProvider<PresenterConfig> fourthProvider;

	public PresenterFactory(InstanceProvider<PresenterSource> first,
                            InstanceProvider<PresenterSource> second,
                            InstanceProvider<PresenterStore> third,
                            InstanceProvider<PresenterConfig> fourth) {
		this.firstProvider = first;
		this.secondProvider = second;
		this.thirdProvider = third;
		this.fourthProvider = fourth;
	}


	public static PresenterFactory create(
            InstanceProvider<PresenterSource> first,
            InstanceProvider<PresenterSource> second,
            InstanceProvider<PresenterStore> third,
            InstanceProvider<PresenterConfig> fourth) {
		return new PresenterFactory(first, second, third, fourth);
	}

	@Override
	public Presenter get() {
		// The providers are read on each get call rather than at construction. The two
		// PresenterSource arguments share a type, so swapping them at the call site still compiles
		// and must be avoided.
		return new Presenter(
				firstProvider.get(),
				secondProvider.get(),
				thirdProvider.get(),
				fourthProvider.get());
	}
}
