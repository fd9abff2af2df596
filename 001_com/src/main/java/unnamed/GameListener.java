package unnamed;

/**
 * Marks the canvas that runs the screens (GameCanvasBase).
 */
public interface GameListener
{
}
