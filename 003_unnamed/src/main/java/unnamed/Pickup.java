/*
 * An item that waits in state 9 until the player's sprite touches it, then adds health and power
 * taken from its ImageSlot's offsetX and offsetY and removes itself from the stage.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Pickup extends Enemy {
	private ImageSlot sheet;

	public Pickup(ImageSlot sheet) {
		this.sheet = sheet;

		detectRange = -10;
		// The sprite is one frame covering the whole image.
		sprite = new Sprite(sheet.image, sheet.image.getWidth(), sheet.image.getHeight());
	}

	public final void collideWith(Creature creature, TiledStage stage) {
	}
	
	public final void think(TiledStage stage) {
		Hero player = stage.getPlayer();

		switch (state) {
		case 9:
			// picked up by the player: apply the bonus and remove from the stage
			if (player.getSprite().collidesWith(getSprite(), true)) {
				player.addHealth(this.sheet.offsetX);
				player.addPower(this.sheet.offsetY);

				stage.getSprites().removeElement(this);
				stage.removeLayer(getSprite());
			}
			break;
		}
	}
}
