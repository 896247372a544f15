/*
 * Holds one save slot's count, level and display name.
 */
package unnamed;

public final class ItemData {
	public byte count = 0;
	public byte level = 0;
	public String name = "";
}
