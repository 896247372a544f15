package unnamed;

import Core.Phone;

/** Test helper: a new game started from the main menu, and a quiet field to set scenes on. */
final class Play {

    /** Starts the phone and does what the main menu's New game row does. */
    static GameScreen newGame() throws Exception {
        Phone.start();
        InGameMenu.ready = false;
        LoadGameScreen.initialized = false;
        Scene.switchScreen((short) 6);
        Phone.step(1);
        return (GameScreen) Phone.scene();
    }

    /** Empties the map, the tanks and the bullets and stops spawning; the player keeps its place. */
    static void quiet(GameScreen game) {
        for (int row = 0; row < 26; row++) {
            for (int col = 0; col < 26; col++) {
                GameScreen.mapGrid[row][col] = 0;
            }
        }
        game.tanks.removeAllElements();
        game.bullets.removeAllElements();
        game.spawning = false;
        game.player.shielded = false;
    }

    static Monster tank(GameScreen game, int x, int y, int type) {
        Monster tank = new Monster();
        tank.x = (short) x;
        tank.y = (short) y;
        tank.typeIndex = (byte) type;
        tank.hitPoints = (byte) (type == 1 ? 3 : 1);
        tank.appearTimer = 0;
        tank.direction = 13;
        tank.reloading = true;
        tank.spawnIndex = (byte) (game.tanks.size() + 1);
        game.tanks.addElement(tank);
        return tank;
    }

    static Bullet bullet(GameScreen game, int x, int y, int direction, int type, int power) {
        Bullet bullet = new Bullet();
        bullet.x = (short) x;
        bullet.y = (short) y;
        bullet.direction = (byte) direction;
        bullet.distance = 10;
        bullet.bulletTypeIndex = (byte) type;
        bullet.powerIndex = (byte) power;
        game.bullets.addElement(bullet);
        return bullet;
    }
}
