package unnamed;

/**
 * A wave of enemies on a stage.
 */
final class Wave {
	/**
	 * Set true on construction. This class never changes it.
	 */
	boolean active;

	/**
	 * Compared with the enemies' depth to decide whether the wave is cleared.
	 */
	int scoreThreshold;

	public Wave (final int scoreThreshold) {
		this.scoreThreshold = scoreThreshold;

		active = true;
	}

}
