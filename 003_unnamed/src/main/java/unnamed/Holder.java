/*
 * Interface for a container that receives a Screen through attach or setScreen and reports its
 * width and height.
 */
package unnamed;

///////////////////////////////////////////////////////////////

///////////////////// 接口

// 装载器
public interface Holder { 

	public abstract void attach(Screen screen);

	/** Same as attach. */
	public abstract void setScreen(Screen screen);

	public abstract int getWidth2();

	public abstract int getHeight2();
}   ///////////////////////////////// EOF
