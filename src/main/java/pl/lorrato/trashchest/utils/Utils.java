/*
 * Groups the plugin's helper objects behind one holder built from the plugin instance, so callers
 * fetch each helper through a getter rather than creating it.
 */
package pl.lorrato.trashchest.utils;

import pl.lorrato.trashchest.TrashChest;

public class Utils {

	private DateUtils dateUtils;
	private FileUtils fileUtils;
	private ItemUtils itemUtils;
	private LocationUtils locationUtils;
	private MainUtils mainUtils;

	private TrashChest plugin;

	public Utils(TrashChest plugin) {
		this.plugin = plugin;

		// Only DateUtils and MainUtils receive the plugin, and the getters return these same
		// instances for the holder's lifetime.
		dateUtils = new DateUtils(plugin);
		fileUtils = new FileUtils();
		itemUtils = new ItemUtils();
		locationUtils = new LocationUtils();
		mainUtils = new MainUtils(plugin);
	}

	public DateUtils getDateUtils() {
		return dateUtils;
	}

	public FileUtils getFileUtils() {
		return fileUtils;
	}

	public ItemUtils getItemUtils() {
		return itemUtils;
	}

	public LocationUtils getLocationUtils() {
		return locationUtils;
	}

	public MainUtils getMainUtils() {
		return mainUtils;
	}

}
