/*
 * Stores high scores, one quick-save record, a save-slot directory and per-slot game records in
 * the shared SaveFile held by GameEngine.instance.tankData. Each method that touches the file
 * opens it itself, and each writer ends with save(), while the loaders do not. Game state passes
 * through fields of GameScreen, HighScoreScreen and MainMenu rather than through parameters. Every
 * save method has a load twin that must read the same fields, with the same widths, in the same
 * order. savePositions updates MainMenu.saveSlots and savePos, so the next saveGames writes to the
 * slot that savePos names, and openGame reads a slot back by its index.
 */
package unnamed;

import java.util.Vector;

/**
 * Everything here is static except savePositions, so that one call needs an instance.
 */
public final class SaveStore {

	/**
	 * Slot index that saveGames multiplies into its file offset; recordPosition sets it to the
	 * level of the newest entry in MainMenu.saveSlots.
	 */
	public static int savePos;

	/**
	 * Keeps HighScoreScreen.scores in descending order. The score goes above the first entry it strictly
	 * beats, so a tie lands below the older entry. A score that beats nothing is dropped, and the
	 * shift discards the last entry. Example: {500, 300, 100} with 300 gives {500, 300, 300}.
	 */
	public static void insertScore(final int score, final String gamer) {
		System.out.println("newScore:" + score);
		System.out.println("gamer:" + gamer);
		for (int i = 0; i < HighScoreScreen.scores.length; i++) {
			if (score > HighScoreScreen.scores[i]) {
				// shift lower entries down to make room
				for (int j = HighScoreScreen.scores.length - 1; j > i; j--) {
					// Copying runs from the bottom up so each entry moves before the one above
					// overwrites it, and names moves in step with scores so each name stays paired
					// with its score.
					HighScoreScreen.scores[j] = HighScoreScreen.scores[j - 1];
					HighScoreScreen.names[j] = HighScoreScreen.names[j - 1];
				}
				System.out.println("i:" + i);
				HighScoreScreen.scores[i] = score;
				HighScoreScreen.names[i] = gamer;
				System.out.println("i:" + HighScoreScreen.names[i] + "  = " + HighScoreScreen.scores[i]);
				// Returning after the first match keeps the score from being inserted more than
				// once.
				return;
			}
		}
	}

	/**
	 * Returns false without writing anything when open fails. No seek comes before the loop, so
	 * the pairs land wherever open leaves the file position.
	 */
	public static boolean saveScores() {
		final SaveFile saveFile = GameEngine.instance.tankData;
		if (!saveFile.open(true)) {
			return false;
		}
		System.out.println("saveScore");
		for (int i = 0; i < HighScoreScreen.scores.length; i++) {
			System.out.println("i=" + i + ">> " + HighScoreScreen.names[i] + "=" + HighScoreScreen.scores[i]);
			// Each name is written before its score; loadScores reads them in this interleaved
			// order, so the two loops must stay in step.
			saveFile.writeString(HighScoreScreen.names[i]);
			saveFile.writeInt(HighScoreScreen.scores[i]);
		}
		saveFile.save();
		return true;
	}

	/**
	 * No count is stored in the file, so the number of name/score pairs read is the current length
	 * of HighScoreScreen.scores.
	 */
	public static boolean loadScores() {
		final SaveFile saveFile = GameEngine.instance.tankData;
		if (!saveFile.open(false)) {
			return false;
		}
		for (int i = 0; i < HighScoreScreen.scores.length; i++) {
			HighScoreScreen.names[i] = saveFile.readString();
			HighScoreScreen.scores[i] = saveFile.readInt();
			System.out.println(String.valueOf(HighScoreScreen.names[i]) + "=" + HighScoreScreen.scores[i]);
		}
		return true;
	}

	/**
	 * Reads only the phase byte at the head of the quick-save record and never restores any state.
	 */
	public static boolean hasQuickGame() {
		final SaveFile saveFile = GameEngine.instance.tankData;
		if (!saveFile.open(false)) {
			return false;
		}
		saveFile.seek(126, (byte) 4);
		byte flag = saveFile.readByte();
		// Any phase except -1, 3 or 4 counts as a quick game. loadQuickGame rejects only -1 and 4,
		// so a record whose phase is 3 is reported absent here but would still load there.
		if ((flag != -1) && (flag != 4) && (flag != 3)) {
			return true;
		}
		return false;
	}

	/**
	 * Rewrites only the phase byte and leaves the rest of the record from the last saveQuickGame.
	 * Storing -1, 3 or 4 here makes hasQuickGame report no quick game.
	 */
	public static boolean saveQuickState() {
		final SaveFile saveFile = GameEngine.instance.tankData;
		if (!saveFile.open(true)) {
			return false;
		}
		saveFile.seek(126, (byte) 4);
		saveFile.writeByte(GameScreen.getInstance().phase);
		saveFile.save();
		return true;
	}

	public static boolean saveQuickGame() {
		final SaveFile saveFile = GameEngine.instance.tankData;
		if (!saveFile.open(true)) {
			return false;
		}
		// quick-save record starts at offset 126
		saveFile.seek(126, (byte) 4);
		// From here on, every field width and position must match the reads in loadQuickGame.
		// Adding, removing or resizing a field here needs the same change there.
		saveFile.writeByte(GameScreen.getInstance().phase);
		saveFile.writeByte(GameScreen.level);
		saveFile.writeInt(GameScreen.coins);
		saveFile.writeByte(GameScreen.lives);
		saveFile.writeByte(GameScreen.upgradeLevel);
		saveFile.writeShort(GameScreen.mapLeft);
		saveFile.writeShort(GameScreen.mapTop);
		saveFile.writeShort(GameScreen.getInstance().cameraX);
		saveFile.writeShort(GameScreen.getInstance().cameraY);
		saveFile.writeByte(GameScreen.getInstance().shots);
		saveFile.writeByte(GameScreen.getInstance().spawnTimer);
		saveFile.writeByte(GameScreen.getInstance().killCount);
		saveFile.writeByte(GameScreen.getInstance().spawnCount);
		saveFile.writeBoolean(GameScreen.getInstance().spawning);
		saveFile.writeShort(GameScreen.getInstance().stateTimer);
		// The grid is written row by row with no dimensions stored, so the loader needs mapGrid to
		// already have the same shape.
		for (int i = 0; i < GameScreen.mapGrid.length; i++) {
			for (int j = 0; j < GameScreen.mapGrid[i].length; j++) {
				saveFile.writeByte(GameScreen.mapGrid[i][j]);
			}
		}
		// spawnPoints is always written as three pairs of shorts, whatever the array's real size.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 2; j++) {
				saveFile.writeShort(GameScreen.spawnPoints[i][j]);
			}
		}
		// The player is read field by field with no null check, so a player must exist before
		// saving.
		final Player2 pl = GameScreen.getInstance().player;
		saveFile.writeShort(pl.x);
		saveFile.writeShort(pl.y);
		saveFile.writeByte(pl.dirX);
		saveFile.writeByte(pl.direction);
		saveFile.writeByte(pl.state);
		saveFile.writeByte(pl.tick);
		saveFile.writeByte(pl.frameIndex);
		saveFile.writeBoolean(pl.reloading);
		saveFile.writeShort(pl.reloadTimer);
		saveFile.writeByte(pl.counter);
		saveFile.writeByte(pl.hitPoints);
		saveFile.writeByte(pl.typeIndex);
		saveFile.writeShort(pl.appearTimer);
		saveFile.writeByte(pl.kind);
		saveFile.writeByte(pl.upgradeLevel);
		saveFile.writeBoolean(pl.turning);
		saveFile.writeByte(pl.turnCount);
		saveFile.writeShort(pl.startX);
		saveFile.writeShort(pl.startY);
		saveFile.writeBoolean(pl.shielded);
		saveFile.writeShort(pl.shieldTimer);
		final int nMon = GameScreen.getInstance().tanks.size();
		// The count byte comes first, then always five monster entries, so the record keeps a
		// fixed length. With two tanks, entries 0 and 1 are real and entries 2 to 4 come from a
		// fresh Monster. Only the first five tanks are ever written.
		saveFile.writeByte((byte) nMon);
		for (int i = 0; i < 5; i++) {
			Monster mn = new Monster();
			if (i < nMon) {
				mn = GameScreen.getInstance().tanks.elementAt(i);
			}
			saveFile.writeShort(mn.x);
			saveFile.writeShort(mn.y);
			saveFile.writeByte(mn.dirX);
			saveFile.writeByte(mn.direction);
			saveFile.writeByte(mn.state);
			saveFile.writeByte(mn.hitPoints);
			saveFile.writeByte(mn.frameIndex);
			saveFile.writeBoolean(mn.turning);
			saveFile.writeShort(mn.reloadTimer);
			saveFile.writeByte(mn.tick);
			saveFile.writeByte(mn.upgradeLevel);
			saveFile.writeByte(mn.turnCount);
			saveFile.writeShort(mn.appearTimer);
			saveFile.writeByte(mn.typeIndex);
			saveFile.writeByte(mn.stuckCount);
			saveFile.writeBoolean(mn.reloading);
			saveFile.writeByte(mn.kind);
			saveFile.writeByte(mn.spawnPoint);
			saveFile.writeByte(mn.spawnIndex);
			saveFile.writeBoolean(mn.hasItem);
		}
		final int nBullet = GameScreen.getInstance().bullets.size();
		saveFile.writeByte((byte) nBullet);
		// Bullets follow the same scheme with six fixed entries. With four bullets, entries 4 and
		// 5 are default Bullet values.
		for (int i = 0; i < 6; i++) {
			Bullet bl = new Bullet();
			if (i < nBullet) {
				bl = GameScreen.getInstance().bullets.elementAt(i);
			}
			saveFile.writeShort(bl.x);
			saveFile.writeShort(bl.y);
			saveFile.writeByte(bl.state);
			saveFile.writeByte(bl.distance);
			saveFile.writeByte(bl.direction);
			saveFile.writeByte(bl.bulletTypeIndex);
			saveFile.writeByte(bl.shooterId);
			saveFile.writeByte(bl.powerIndex);
			saveFile.writeShort(bl.frameTick);
			saveFile.writeByte(bl.frame);
		}
		saveFile.writeByte(GameScreen.itemState);
		// When itemState is not 1 or there is no power-up, a default Blinker is written so the four
		// power-up fields always take up their space.
		Blinker blk = new Blinker();
		if (GameScreen.itemState == 1 && GameScreen.getInstance().powerUp != null) {
			blk = GameScreen.getInstance().powerUp;
		}
		saveFile.writeShort(blk.posX);
		saveFile.writeShort(blk.posY);
		saveFile.writeByte(blk.frame);
		saveFile.writeShort(blk.lifeTimer);
		saveFile.writeBoolean(GameScreen.getInstance().fortified);
		saveFile.writeShort(GameScreen.getInstance().fortifyTimer);
		saveFile.writeBoolean(GameScreen.getInstance().enemiesStopped);
		saveFile.writeShort(GameScreen.getInstance().stopTimer);
		// The record reaches the file only through this save(); the earlier writes go to the open
		// SaveFile first.
		saveFile.save();
		return true;
	}

	/**
	 * Returns false when open fails or the phase byte is -1 or 4, and in that case no game state
	 * has been changed.
	 */
	public static boolean loadQuickGame() {
		final SaveFile saveFile = GameEngine.instance.tankData;
		if (!saveFile.open(false)) {
			return false;
		}
		saveFile.seek(126, (byte) 4);
		byte flag = saveFile.readByte();

		if ((flag == -1) || (flag == 4)) {
			return false;
		}
		// The byte that was checked for -1 and 4 is itself the saved phase, so it is assigned
		// rather than read again.
		GameScreen.getInstance().phase = flag;
		GameScreen.level = saveFile.readByte();
		GameScreen.coins = saveFile.readInt();
		GameScreen.lives = saveFile.readByte();
		GameScreen.upgradeLevel = saveFile.readByte();
		GameScreen.mapLeft = saveFile.readShort();
		GameScreen.mapTop = saveFile.readShort();
		GameScreen.getInstance().cameraX = saveFile.readShort();
		GameScreen.getInstance().cameraY = saveFile.readShort();
		GameScreen.getInstance().shots = saveFile.readByte();
		GameScreen.getInstance().spawnTimer = saveFile.readByte();
		GameScreen.getInstance().killCount = saveFile.readByte();
		GameScreen.getInstance().spawnCount = saveFile.readByte();
		GameScreen.getInstance().spawning = saveFile.readBoolean();
		GameScreen.getInstance().stateTimer = saveFile.readShort();
		for (int i = 0; i < GameScreen.mapGrid.length; i++) {
			for (int j = 0; j < GameScreen.mapGrid[i].length; j++) {
				GameScreen.mapGrid[i][j] = saveFile.readByte();
			}
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 2; j++) {
				GameScreen.spawnPoints[i][j] = saveFile.readShort();
			}
		}

		// A new Player2 replaces the current player, so any player field not in the record keeps
		// Player2's constructor value.
		final Player2 pl = new Player2();
		pl.x = saveFile.readShort();
		pl.y = saveFile.readShort();
		pl.dirX = saveFile.readByte();
		pl.direction = saveFile.readByte();
		pl.state = saveFile.readByte();
		pl.tick = saveFile.readByte();
		pl.frameIndex = saveFile.readByte();
		pl.reloading = saveFile.readBoolean();
		pl.reloadTimer = saveFile.readShort();
		pl.counter = saveFile.readByte();
		pl.hitPoints = saveFile.readByte();
		pl.typeIndex = saveFile.readByte();
		pl.appearTimer = saveFile.readShort();
		pl.kind = saveFile.readByte();
		pl.upgradeLevel = saveFile.readByte();
		pl.turning = saveFile.readBoolean();
		pl.turnCount = saveFile.readByte();
		pl.startX = saveFile.readShort();
		pl.startY = saveFile.readShort();
		pl.shielded = saveFile.readBoolean();
		pl.shieldTimer = saveFile.readShort();
		GameScreen.getInstance().player = pl;

		// All five monster entries are read even when fewer were stored, which keeps the read
		// position on the next field. Only the first nMon entries become tanks.
		final int nMon = saveFile.readByte();
		for (int i = 0; i < 5; i++) {
			Monster mn = new Monster();
			mn.x = saveFile.readShort();
			mn.y = saveFile.readShort();
			mn.dirX = saveFile.readByte();
			mn.direction = saveFile.readByte();
			mn.state = saveFile.readByte();
			mn.hitPoints = saveFile.readByte();
			mn.frameIndex = saveFile.readByte();
			mn.turning = saveFile.readBoolean();
			mn.reloadTimer = saveFile.readShort();
			mn.tick = saveFile.readByte();
			mn.upgradeLevel = saveFile.readByte();
			mn.turnCount = saveFile.readByte();
			mn.appearTimer = saveFile.readShort();
			mn.typeIndex = saveFile.readByte();
			mn.stuckCount = saveFile.readByte();
			mn.reloading = saveFile.readBoolean();
			mn.kind = saveFile.readByte();
			mn.spawnPoint = saveFile.readByte();
			mn.spawnIndex = saveFile.readByte();
			mn.hasItem = saveFile.readBoolean();

			if (i < nMon) {
				// The tank list is not cleared here, so anything already in it stays ahead of the
				// loaded tanks.
				GameScreen.getInstance().tanks.addElement(mn);
			}

		}
		final int nBullet = saveFile.readByte();
		for (int i = 0; i < 6; i++) {
			Bullet bl = new Bullet();
			bl.x = saveFile.readShort();
			bl.y = saveFile.readShort();
			bl.state = saveFile.readByte();
			bl.distance = saveFile.readByte();
			bl.direction = saveFile.readByte();
			bl.bulletTypeIndex = saveFile.readByte();
			bl.shooterId = saveFile.readByte();
			bl.powerIndex = saveFile.readByte();
			bl.frameTick = saveFile.readShort();
			bl.frame = saveFile.readByte();
			if (i < nBullet) {
				// Bullets are appended the same way, without clearing the list first.
				GameScreen.getInstance().bullets.addElement(bl);
			}
		}
		GameScreen.itemState = saveFile.readByte();
		// With itemState 1, the power-up fields go into powerUp, which is created if missing.
		// Otherwise the same four fields are read into a throwaway Blinker only to move past their
		// bytes.
		if (GameScreen.itemState == 1) {
			if (GameScreen.getInstance().powerUp == null) {
				GameScreen.getInstance().powerUp = new Blinker();
			}
			GameScreen.getInstance().powerUp.posX = saveFile.readShort();
			GameScreen.getInstance().powerUp.posY = saveFile.readShort();
			GameScreen.getInstance().powerUp.frame = saveFile.readByte();
			GameScreen.getInstance().powerUp.lifeTimer = saveFile.readShort();
		} else {
			Blinker blk = new Blinker();
			blk.posX = saveFile.readShort();
			blk.posY = saveFile.readShort();
			blk.frame = saveFile.readByte();
			blk.lifeTimer = saveFile.readShort();
		}
		// These last four fields are the end of the record; nothing is read after them.
		GameScreen.getInstance().fortified = saveFile.readBoolean();
		GameScreen.getInstance().fortifyTimer = saveFile.readShort();
		GameScreen.getInstance().enemiesStopped = saveFile.readBoolean();
		GameScreen.getInstance().stopTimer = saveFile.readShort();
		return true;
	}

	/**
	 * Writes the same layout as saveQuickGame, but at the slot offset chosen by savePos; openGame
	 * reads it back. Call savePositions first when savePos must point at a newly recorded slot.
	 */
	public final static boolean saveGames() {

		final SaveFile saveFile = GameEngine.instance.tankData;
		if (!saveFile.open(true)) {
			return false;
		}
		System.out.println("===saveGame====iPosSave:" + SaveStore.savePos);
		// each slot record is 977 bytes, starting at offset 1145
		saveFile.seek(1145 + 977 * SaveStore.savePos, (byte) 4);

		// With savePos 2, the record starts at 1145 + 977 * 2 = 3099. Its first byte is the phase
		// that openGame checks.
		saveFile.writeByte(GameScreen.getInstance().phase);
		saveFile.writeByte(GameScreen.level);
		saveFile.writeInt(GameScreen.coins);
		saveFile.writeByte(GameScreen.lives);
		saveFile.writeByte(GameScreen.upgradeLevel);
		saveFile.writeShort(GameScreen.mapLeft);
		saveFile.writeShort(GameScreen.mapTop);
		saveFile.writeShort(GameScreen.getInstance().cameraX);
		saveFile.writeShort(GameScreen.getInstance().cameraY);
		saveFile.writeByte(GameScreen.getInstance().shots);
		saveFile.writeByte(GameScreen.getInstance().spawnTimer);
		saveFile.writeByte(GameScreen.getInstance().killCount);
		saveFile.writeByte(GameScreen.getInstance().spawnCount);
		saveFile.writeBoolean(GameScreen.getInstance().spawning);
		saveFile.writeShort(GameScreen.getInstance().stateTimer);
		for (int i = 0; i < GameScreen.mapGrid.length; i++) {
			for (int j = 0; j < GameScreen.mapGrid[i].length; j++) {
				saveFile.writeByte(GameScreen.mapGrid[i][j]);
			}
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 2; j++) {
				saveFile.writeShort(GameScreen.spawnPoints[i][j]);
			}
		}
		final Player2 pl = GameScreen.getInstance().player;
		saveFile.writeShort(pl.x);
		saveFile.writeShort(pl.y);
		saveFile.writeByte(pl.dirX);
		saveFile.writeByte(pl.direction);
		saveFile.writeByte(pl.state);
		saveFile.writeByte(pl.tick);
		saveFile.writeByte(pl.frameIndex);
		saveFile.writeBoolean(pl.reloading);
		saveFile.writeShort(pl.reloadTimer);
		saveFile.writeByte(pl.counter);
		saveFile.writeByte(pl.hitPoints);
		saveFile.writeByte(pl.typeIndex);
		saveFile.writeShort(pl.appearTimer);
		saveFile.writeByte(pl.kind);
		saveFile.writeByte(pl.upgradeLevel);
		saveFile.writeBoolean(pl.turning);
		saveFile.writeByte(pl.turnCount);
		saveFile.writeShort(pl.startX);
		saveFile.writeShort(pl.startY);
		saveFile.writeBoolean(pl.shielded);
		saveFile.writeShort(pl.shieldTimer);
		final int nMon = GameScreen.getInstance().tanks.size();
		System.out.println("So xe tang dich :" + nMon);
		// Five monster entries are always written, padded with default Monster values, so every
		// slot record has the same length.
		saveFile.writeByte((byte) nMon);
		for (int i = 0; i < 5; i++) {
			Monster mn = new Monster();
			if (i < nMon) {
				mn = GameScreen.getInstance().tanks.elementAt(i);
			}
			saveFile.writeShort(mn.x);
			saveFile.writeShort(mn.y);
			saveFile.writeByte(mn.dirX);
			saveFile.writeByte(mn.direction);
			saveFile.writeByte(mn.state);
			saveFile.writeByte(mn.hitPoints);
			saveFile.writeByte(mn.frameIndex);
			saveFile.writeBoolean(mn.turning);
			saveFile.writeShort(mn.reloadTimer);
			saveFile.writeByte(mn.tick);
			saveFile.writeByte(mn.upgradeLevel);
			saveFile.writeByte(mn.turnCount);
			saveFile.writeShort(mn.appearTimer);
			saveFile.writeByte(mn.typeIndex);
			saveFile.writeByte(mn.stuckCount);
			saveFile.writeBoolean(mn.reloading);
			saveFile.writeByte(mn.kind);
			saveFile.writeByte(mn.spawnPoint);
			saveFile.writeByte(mn.spawnIndex);
			saveFile.writeBoolean(mn.hasItem);
		}
		final int nBullet = GameScreen.getInstance().bullets.size();
		// Six bullet entries follow, padded the same way.
		saveFile.writeByte((byte) nBullet);
		System.out.println("So dan  :" + nBullet);
		for (int i = 0; i < 6; i++) {
			Bullet bl = new Bullet();
			if (i < nBullet) {
				bl = GameScreen.getInstance().bullets.elementAt(i);
			}
			saveFile.writeShort(bl.x);
			saveFile.writeShort(bl.y);
			saveFile.writeByte(bl.state);
			saveFile.writeByte(bl.distance);
			saveFile.writeByte(bl.direction);
			saveFile.writeByte(bl.bulletTypeIndex);
			saveFile.writeByte(bl.shooterId);
			saveFile.writeByte(bl.powerIndex);
			saveFile.writeShort(bl.frameTick);
			saveFile.writeByte(bl.frame);
		}
		saveFile.writeByte(GameScreen.itemState);
		// Unlike saveQuickGame, this branch creates a power-up when itemState is 1 and none
		// exists, so saving can change game state. Both branches write the same four fields, so
		// the layout is unchanged either way.
		if (GameScreen.itemState == 1) {
			if (GameScreen.getInstance().powerUp == null) {
				GameScreen.getInstance().powerUp = new Blinker();
			}
			saveFile.writeShort(GameScreen.getInstance().powerUp.posX);
			saveFile.writeShort(GameScreen.getInstance().powerUp.posY);
			saveFile.writeByte(GameScreen.getInstance().powerUp.frame);
			saveFile.writeShort(GameScreen.getInstance().powerUp.lifeTimer);
		} else {
			// The default Blinker only fills the space of the power-up fields when itemState is
			// not 1.
			Blinker blk = new Blinker();
			saveFile.writeShort(blk.posX);
			saveFile.writeShort(blk.posY);
			saveFile.writeByte(blk.frame);
			saveFile.writeShort(blk.lifeTimer);
		}

		saveFile.writeBoolean(GameScreen.getInstance().fortified);
		saveFile.writeShort(GameScreen.getInstance().fortifyTimer);
		saveFile.writeBoolean(GameScreen.getInstance().enemiesStopped);
		saveFile.writeShort(GameScreen.getInstance().stopTimer);
		saveFile.save();
		return true;
	}

	/**
	 * Reads slot posId using the same offset formula as saveGames and the same -1/4 rejection as
	 * loadQuickGame, so it opens the slot saved under the same index.
	 */
	public static boolean openGame(final byte posId) {

		System.out.println("************* pos:" + posId);
		final SaveFile saveFile = GameEngine.instance.tankData;
		if (!saveFile.open(false)) {
			return false;
		}
		// posId 0 starts at offset 1145, and posId 1 starts at 1145 + 977 = 2122.
		saveFile.seek(1145 + 977 * posId, (byte) 4);
		byte flag = saveFile.readByte();

		if ((flag == -1) || (flag == 4)) {
			return false;
		}
		System.out.println("openGame111111111111111111");
		GameScreen.getInstance().phase = flag;
		GameScreen.level = saveFile.readByte();
		GameScreen.coins = saveFile.readInt();
		GameScreen.lives = saveFile.readByte();
		GameScreen.upgradeLevel = saveFile.readByte();
		GameScreen.mapLeft = saveFile.readShort();
		GameScreen.mapTop = saveFile.readShort();
		GameScreen.getInstance().cameraX = saveFile.readShort();
		GameScreen.getInstance().cameraY = saveFile.readShort();
		GameScreen.getInstance().shots = saveFile.readByte();
		GameScreen.getInstance().spawnTimer = saveFile.readByte();
		GameScreen.getInstance().killCount = saveFile.readByte();
		GameScreen.getInstance().spawnCount = saveFile.readByte();
		GameScreen.getInstance().spawning = saveFile.readBoolean();
		GameScreen.getInstance().stateTimer = saveFile.readShort();
		for (int i = 0; i < GameScreen.mapGrid.length; i++) {
			for (int j = 0; j < GameScreen.mapGrid[i].length; j++) {
				GameScreen.mapGrid[i][j] = saveFile.readByte();
			}
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 2; j++) {
				GameScreen.spawnPoints[i][j] = saveFile.readShort();
			}
		}

		// As in loadQuickGame, a new Player2 replaces the current player.
		final Player2 pl = new Player2();
		pl.x = saveFile.readShort();
		pl.y = saveFile.readShort();
		pl.dirX = saveFile.readByte();
		pl.direction = saveFile.readByte();
		pl.state = saveFile.readByte();
		pl.tick = saveFile.readByte();
		pl.frameIndex = saveFile.readByte();
		pl.reloading = saveFile.readBoolean();
		pl.reloadTimer = saveFile.readShort();
		pl.counter = saveFile.readByte();
		pl.hitPoints = saveFile.readByte();
		pl.typeIndex = saveFile.readByte();
		pl.appearTimer = saveFile.readShort();
		pl.kind = saveFile.readByte();
		pl.upgradeLevel = saveFile.readByte();
		pl.turning = saveFile.readBoolean();
		pl.turnCount = saveFile.readByte();
		pl.startX = saveFile.readShort();
		pl.startY = saveFile.readShort();
		pl.shielded = saveFile.readBoolean();
		pl.shieldTimer = saveFile.readShort();
		GameScreen.getInstance().player = pl;

		// nMon only decides how many of the five stored monster entries are kept; all five are
		// still read.
		final int nMon = saveFile.readByte();
		System.out.println("openGame2222222222222222222222");
		System.out.println("**********So xe tang dich :" + nMon);
		for (int i = 0; i < 5; i++) {
			Monster mn = new Monster();
			mn.x = saveFile.readShort();
			mn.y = saveFile.readShort();
			mn.dirX = saveFile.readByte();
			mn.direction = saveFile.readByte();
			mn.state = saveFile.readByte();
			mn.hitPoints = saveFile.readByte();
			mn.frameIndex = saveFile.readByte();
			mn.turning = saveFile.readBoolean();
			mn.reloadTimer = saveFile.readShort();
			mn.tick = saveFile.readByte();
			mn.upgradeLevel = saveFile.readByte();
			mn.turnCount = saveFile.readByte();
			mn.appearTimer = saveFile.readShort();
			mn.typeIndex = saveFile.readByte();
			mn.stuckCount = saveFile.readByte();
			mn.reloading = saveFile.readBoolean();
			mn.kind = saveFile.readByte();
			mn.spawnPoint = saveFile.readByte();
			mn.spawnIndex = saveFile.readByte();
			mn.hasItem = saveFile.readBoolean();

			if (i < nMon) {
				// Loaded tanks are appended to whatever the list already holds.
				GameScreen.getInstance().tanks.addElement(mn);
			}

		}
		System.out.println("openGame3333333333333333333333");
		final int nBullet = saveFile.readByte();
		System.out.println("**********So dan :" + nBullet);
		for (int i = 0; i < 6; i++) {
			Bullet bl = new Bullet();
			bl.x = saveFile.readShort();
			bl.y = saveFile.readShort();
			bl.state = saveFile.readByte();
			bl.distance = saveFile.readByte();
			bl.direction = saveFile.readByte();
			bl.bulletTypeIndex = saveFile.readByte();
			bl.shooterId = saveFile.readByte();
			bl.powerIndex = saveFile.readByte();
			bl.frameTick = saveFile.readShort();
			bl.frame = saveFile.readByte();
			if (i < nBullet) {
				// Loaded bullets are appended the same way, without clearing the list.
				GameScreen.getInstance().bullets.addElement(bl);
			}
		}
		GameScreen.itemState = saveFile.readByte();
		// Outside itemState 1, the four power-up fields are read and discarded so the final four
		// fields are read from their right positions.
		if (GameScreen.itemState == 1) {
			if (GameScreen.getInstance().powerUp == null) {
				GameScreen.getInstance().powerUp = new Blinker();
			}
			GameScreen.getInstance().powerUp.posX = saveFile.readShort();
			GameScreen.getInstance().powerUp.posY = saveFile.readShort();
			GameScreen.getInstance().powerUp.frame = saveFile.readByte();
			GameScreen.getInstance().powerUp.lifeTimer = saveFile.readShort();
		} else {
			Blinker blk = new Blinker();
			blk.posX = saveFile.readShort();
			blk.posY = saveFile.readShort();
			blk.frame = saveFile.readByte();
			blk.lifeTimer = saveFile.readShort();
		}
		GameScreen.getInstance().fortified = saveFile.readBoolean();
		GameScreen.getInstance().fortifyTimer = saveFile.readShort();
		GameScreen.getInstance().enemiesStopped = saveFile.readBoolean();
		GameScreen.getInstance().stopTimer = saveFile.readShort();
		System.out.println("openGame444444444444444444444444444444");
		return true;
	}

	/**
	 * Rebuilds MainMenu.saveSlots from the slot directory. Returns false without touching the list
	 * when open fails.
	 */
	public static boolean loadPosition() {
		final SaveFile saveFile = GameEngine.instance.tankData;
		if (!saveFile.open(false)) {
			return false;
		}
		// slot list is stored at offset 1103
		saveFile.seek(1103, (byte) 4);
		byte slotLevel;
		String slotName;
		// The list is emptied first so repeated loads do not stack duplicate entries.
		MainMenu.saveSlots.removeAllElements();
		for (int i = 0; i < 3; i++) {
			// Each of the three records is a count byte, a level byte and a string, in the order
			// that savePositions writes them.
			byte slotCount = saveFile.readByte(); // count
			final ItemData ip = new ItemData();
			// A negative count or level, or a null name, leaves that ItemData field at its
			// constructor value.
			if (slotCount >= 0)
				ip.count = slotCount;
			slotLevel = saveFile.readByte(); // level
			if (slotLevel >= 0)
				ip.level = slotLevel;
			slotName = saveFile.readString();
			if (slotName != null) {
				ip.name = slotName;
			}
			System.out.println("i= " + i + " " + ip.level + " <> " + ip.count
					+ " <=> " + ip.name);
			// Only entries with a positive count are kept, so empty slots drop out. The list keeps
			// file order, which savePositions writes newest first.
			if (ip.count > 0)
				MainMenu.saveSlots.addElement(ip);

		}

		return true;

	}

	/**
	 * Treats count as a recency rank, where 1 is the newest, and level as the slot index used in
	 * the file offset. The new save always goes to the front, and savePos then takes that entry's
	 * level.
	 */
	private static void recordPosition(final String s) {
		if (MainMenu.saveSlots != null && MainMenu.saveSlots.size() >= 1) {
			ItemData nw = null;
			// With room left, every existing positive count goes up by one, and the new entry
			// takes level equal to the list size. Example: entries with levels 0 and 1 give the
			// new entry level 2.
			if (MainMenu.saveSlots.size() < 3) {
				System.out.println("222222222222222222222");
				for (int ix = 0; ix < MainMenu.saveSlots.size(); ix++) {
					if (MainMenu.saveSlots.elementAt(ix).count > 0) {
						MainMenu.saveSlots.elementAt(ix).count++;
					}
				}
				System.out.println("MainMenu.lstPos.size():"
						+ MainMenu.saveSlots.size());
				nw = new ItemData();
				nw.level = (byte) (MainMenu.saveSlots.size());
			} else {
				System.out.println("3333333333333333333333");
				// When the list is full, the last entry is reused with its level, and its slot
				// gets overwritten. Example: C(2,1), B(1,2), A(0,3) becomes N(0,1), C(2,2),
				// B(1,3), and savePos becomes 0.
				nw = MainMenu.saveSlots.elementAt(MainMenu.saveSlots.size() - 1);
				MainMenu.saveSlots.removeElementAt(MainMenu.saveSlots.size() - 1);
				for (int ix = 0; ix < MainMenu.saveSlots.size(); ix++) {
					if (MainMenu.saveSlots.elementAt(ix).count > 0) {
						MainMenu.saveSlots.elementAt(ix).count++;
					}
				}
			}
			// Whichever branch ran, the new or reused entry becomes the newest, with count 1.
			nw.count = 1;
			nw.name = s;
			MainMenu.saveSlots.insertElementAt(nw, 0);

		} else {
			System.out.println("111111111111111111");
			// A null or empty list is replaced by a one-entry list at level 0, so the first save
			// goes to slot 0.
			MainMenu.saveSlots = new Vector<ItemData>();
			ItemData ip = new ItemData();
			ip.level = 0;
			ip.count = 1;
			ip.name = s;
			MainMenu.saveSlots.addElement(ip);
		}

		for (int ix = 0; ix < MainMenu.saveSlots.size(); ix++) {
			ItemData ip = MainMenu.saveSlots.elementAt(ix);
			System.out.println("i= " + ix + " " + ip.level + " <> " + ip.count
					+ " <=> " + ip.name);
		}
		// Reads the front entry, which every branch above has just inserted or added.
		SaveStore.savePos = MainMenu.saveSlots.elementAt(0).level;

		System.out.println("=======iPosSave:" + SaveStore.savePos);

	}

	/**
	 * recordPosition runs before open, so MainMenu.saveSlots and savePos change even when open
	 * fails and false is returned.
	 */
	public final boolean savePositions(final String name) {

		recordPosition(name);
		final SaveFile saveFile = GameEngine.instance.tankData;
		if (!saveFile.open(true)) {
			return false;
		}
		saveFile.seek(1103, (byte) 4);
		// Writes one record for each list entry, from one to three. loadPosition always reads
		// three records and skips those whose count is not positive.
		for (int ix = 0; ix < MainMenu.saveSlots.size(); ix++) {
			saveFile.writeByte(MainMenu.saveSlots.elementAt(ix).count);
			saveFile.writeByte(MainMenu.saveSlots.elementAt(ix).level);
			saveFile.writeString(MainMenu.saveSlots.elementAt(ix).name);

		}
		System.out.println("Save game  position: " + SaveStore.savePos);
		saveFile.save();
		return true;

	}

}
