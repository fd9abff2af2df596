package unnamed;

/**
 * Map position of a layer held in MapBase.layers2: its cells are looked up relative to x, y.
 */
public final class Anchor {
    public int x;
    public int y;

    public Anchor(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
