/*
 * Defines the defaults for the plugin's two settings files and keeps the loaded results:
 * config.yml for behaviour and lang.yml for player-facing text, both in the plugin's data folder.
 * load() first builds the main Config from getConfigYmlDefaults(). It then reads that Config's
 * LANG entry and passes it to getLangYmlDefaults(), which picks one of six built-in message sets
 * (English, Polish and Russian, each with a '&'-code variant and a MiniMessage-tag variant) to
 * build the language Config. Because the language set is chosen from a value in the main file, the
 * two files must be built in that order. Both results stay in fields behind plain getters, which
 * return null until load() has run.
 */
package pl.lorrato.trashchest.managers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.lorrato.myconfiglib.Config;
import pl.lorrato.myconfiglib.ConfigDefaults;
import pl.lorrato.trashchest.TrashChest;

/**
 * Holds the two Config instances for one plugin instance and no other state. Each load() call
 * replaces both references with new objects, so code that kept an earlier Config keeps reading the
 * old one.
 */
public class ConfigManager {
	/**
	 * Settings store for config.yml. It stays null until load() runs, and its LANG entry decides
	 * which defaults langConfig is built with.
	 */
	private Config mainConfig;
	/**
	 * Message store for lang.yml, built from whichever set getLangYmlDefaults() returned for the
	 * LANG value at the time of the last successful build.
	 */
	private Config langConfig;
	/**
	 * Plugin instance, used here only to find the data folder that holds both files.
	 */
	private TrashChest plugin;

	/**
	 * Only records the plugin and does not touch any file, so both getters return null until
	 * load() is called.
	 */
	public ConfigManager(TrashChest plugin) {
		this.plugin = plugin;
	}

	/**
	 * Builds or rebuilds both Config objects, main file first. If LANG is null or not one of the
	 * six supported names, the IllegalArgumentException from getLangYmlDefaults() leaves this
	 * method after mainConfig has already been replaced. In that case langConfig keeps its
	 * previous object, or stays null on the first call.
	 */
	public void load() {
		// Must run before the next line, because the language defaults are chosen from this
		// Config's LANG entry. The trailing string "1" is passed unchanged, the same as for
		// lang.yml.
		mainConfig = new Config(new File(plugin.getDataFolder(), "config.yml"), getConfigYmlDefaults(), "1");
		// LANG is read from the Config just built, so an edited value in config.yml is honoured.
		// For example, "pl" yields the Polish tag set, and the default "en-legacy" yields the
		// English '&'-code set.
		langConfig = new Config(new File(plugin.getDataFolder(), "lang.yml"), getLangYmlDefaults(mainConfig.getString("LANG")), "1");
	}

	/**
	 * Returns the main settings store, or null if load() has not run yet.
	 */
	public Config getMainConfig() {
		return mainConfig;
	}

	/**
	 * Returns the message store, or null before lang.yml has been built successfully once.
	 */
	public Config getLangConfig() {
		return langConfig;
	}

	/**
	 * Gathers every config.yml key with its default value and optional comments, using three
	 * putDefault shapes: key and value; key, value and one comment string; or key, value and a
	 * List of comment lines. Stored value types are String, int, long, boolean and List<String>,
	 * and the Java literal decides which: 3306 and 54 are int, while 60000L and 10000L are long. A
	 * new ConfigDefaults is created on each call, so calls share no state.
	 */
	private ConfigDefaults getConfigYmlDefaults() {
		ConfigDefaults configDefaults = new ConfigDefaults();

		// Only the two names in the comment are listed as supported. The value is kept as a plain
		// string and is not checked here.
		configDefaults.putDefault("STORAGE.TYPE", "SQLite", "Supported storage types: SQLite, MySQL");
		// The comment given with HOST introduces the five connection keys that follow (HOST, PORT,
		// DATABASE, USERNAME, PASSWORD); the other four are added without comments.
		configDefaults.putDefault("STORAGE.HOST", "localhost", "MySQL settings");
		// An int literal, so the stored default is an int and not a string.
		configDefaults.putDefault("STORAGE.PORT", 3306);
		configDefaults.putDefault("STORAGE.DATABASE", "trashchest");
		configDefaults.putDefault("STORAGE.USERNAME", "serveruser");
		configDefaults.putDefault("STORAGE.PASSWORD", "userpassword");
		// Chest windows are made of rows of nine slots, so the listed sizes are two to six rows:
		// 18 = 2 x 9 and the default 54 = 6 x 9. The int is stored as given; nothing here checks
		// it against the list.
		configDefaults.putDefault("PAGE_SIZE", 54, "Trash chest window size. Supported values: 18, 27, 36, 45, 54");
		// This key and the next four store material names as plain strings (PAPER, OAK_DOOR,
		// ARROW, LIME_STAINED_GLASS_PANE), one for each window control. They are not resolved to
		// materials in this class.
		configDefaults.putDefault("MAIN_HELP_ITEM", "PAPER", "Material used to display help item");
		configDefaults.putDefault("COUNT_ITEM", "PAPER", "Material used to display count item");
		configDefaults.putDefault("EXIT_ITEM", "OAK_DOOR", "Material used to display exit item");
		configDefaults.putDefault("PAGE_ITEM", "ARROW", "Material used to display page switch item");
		configDefaults.putDefault("ADD_ITEM", "LIME_STAINED_GLASS_PANE", "Material used to display 'Add item' item");

		// A resizable ArrayList handed straight to putDefault. The upper-case names here and below
		// are local variables, not constants.
		List<String> DEFAULT_CONTAINER_LOCATIONS = new ArrayList<>();
		// Each entry follows the world:x:y:z form from the comment. The second entry splits into
		// world awesome_world_nether, x = 100, y = 90 and z = -300, so the default data includes a
		// negative coordinate.
		DEFAULT_CONTAINER_LOCATIONS.add("awesome_world:0:64:0");
		DEFAULT_CONTAINER_LOCATIONS.add("awesome_world_nether:100:90:-300");
		configDefaults.putDefault("CONTAINER_LOCATIONS", DEFAULT_CONTAINER_LOCATIONS, "List of locations where clicking on containers will trigger opening TrashChest window. Format: <world>:<x>:<y>:<z>");

		// Defaults to the single world name excluded_world, so on a fresh config no world is
		// excluded unless one has exactly that name.
		List<String> DEFAULT_WORLDS_EXCLUDED_FROM_PLAYER_ACCESS = new ArrayList<>();
		DEFAULT_WORLDS_EXCLUDED_FROM_PLAYER_ACCESS.add("excluded_world");
		configDefaults.putDefault("WORLDS_EXCLUDED_FROM_PLAYER_ACCESS", DEFAULT_WORLDS_EXCLUDED_FROM_PLAYER_ACCESS, "List of worlds where players will not be able to open TrashChest containers.");

		// Kept apart from the access list above. One list covers opening containers and this one
		// covers moving destroyed items, so a world can appear in either list, in both or in
		// neither.
		List<String> DEFAULT_WORLDS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER = new ArrayList<>();
		DEFAULT_WORLDS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER.add("excluded_world");
		configDefaults.putDefault("WORLDS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER", DEFAULT_WORLDS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER, "List of worlds where destroyed items will not be transferred to TrashChest containers.");

		// The comment list and the value list are filled in one block. The comment gets three
		// lines and the value two damage-cause names written as enum constant names.
		List<String> DAMAGE_CAUSES_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER_COMMENT = new ArrayList<>();
		List<String> DEFAULT_DAMAGE_CAUSES_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER = new ArrayList<>();
		// addAll copies the fixed-size Arrays.asList view into the ArrayList, so the stored
		// default is a resizable list.
		DEFAULT_DAMAGE_CAUSES_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER.addAll(Arrays.asList("LAVA", "VOID"));
		DAMAGE_CAUSES_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER_COMMENT.add("Here you can specify which damage causes will not result in destroyed items being transferred to TrashChest containers.");
		DAMAGE_CAUSES_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER_COMMENT.add("Example causes: LAVA, FIRE_TICK, VOID, ENTITY_EXPLOSION");
		DAMAGE_CAUSES_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER_COMMENT.add("See the full list of causes here: https://hub.spigotmc.org/javadocs/spigot/org/bukkit/event/entity/EntityDamageEvent.DamageCause.html");
		configDefaults.putDefault("DAMAGE_CAUSES_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER", DEFAULT_DAMAGE_CAUSES_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER, DAMAGE_CAUSES_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER_COMMENT);

		List<String> ITEM_MATERIALS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER_COMMENT = new ArrayList<>();
		// The default value holds four command-block material names. Its two-line comment is built
		// alongside it, in the same way as the damage-cause block.
		List<String> DEFAULT_ITEM_MATERIALS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER = new ArrayList<>();
		DEFAULT_ITEM_MATERIALS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER.addAll(Arrays.asList("COMMAND_BLOCK", "REPEATING_COMMAND_BLOCK", "CHAIN_COMMAND_BLOCK", "COMMAND_BLOCK_MINECART"));
		ITEM_MATERIALS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER_COMMENT.add("Here you can specify materials of items that will not be transferred to TrashChest containers when destroyed.");
		ITEM_MATERIALS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER_COMMENT.add("Example materials: BARRIER, BEDROCK, COMMAND_BLOCK");
		configDefaults.putDefault("ITEM_MATERIALS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER", DEFAULT_ITEM_MATERIALS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER, ITEM_MATERIALS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER_COMMENT);

		// Two comment lines for the lifetime key. The value below needs a long because it is
		// larger than any int.
		List<String> ITEM_LIFETIME_MILLIS_COMMENT = new ArrayList<>();
		ITEM_LIFETIME_MILLIS_COMMENT.add("Time in milliseconds after which items in TrashChest containers will be automatically deleted. Default is 30 days.");
		ITEM_LIFETIME_MILLIS_COMMENT.add("Making changes to this value will not affect items that are already in TrashChest containers.");
		// Thirty days in milliseconds: 30 x 24 x 60 x 60 x 1000 = 2,592,000,000, which is above
		// Integer.MAX_VALUE (2,147,483,647). Without the L suffix the literal would not compile.
		configDefaults.putDefault("ITEM_LIFETIME_MILLIS", 2592000000L, ITEM_LIFETIME_MILLIS_COMMENT);

		// A boolean default with a single comment string, on by default.
		configDefaults.putDefault("INCLUDE_DESPAWNED_ITEMS", true, "When true, items that despawn due to reaching their lifetime will also be transferred to TrashChest containers.");

		List<String> OLD_ITEMS_CLEANUP_TASK_INTERVAL_MILLIS_COMMENT = new ArrayList<>();
		OLD_ITEMS_CLEANUP_TASK_INTERVAL_MILLIS_COMMENT.add("Interval in milliseconds at which old items cleanup task will run. Default value is 60000 (1 minute).");
		// 60000 ms is 60 seconds. It is written as a long literal, the same type as
		// ITEM_LIFETIME_MILLIS.
		configDefaults.putDefault("OLD_ITEMS_CLEANUP_TASK_INTERVAL_MILLIS", 60000L, OLD_ITEMS_CLEANUP_TASK_INTERVAL_MILLIS_COMMENT);

		// Pattern letters in the usual Java date-pattern style: MM month, dd day of month, yyyy
		// year, HH hour of day from 00 to 23, mm minute. Neither this key nor the zone below has a
		// comment.
		configDefaults.putDefault("DATETIME_FORMAT", "MM.dd.yyyy HH:mm");
		// A region-based time zone ID, stored as a plain string.
		configDefaults.putDefault("DATETIME_ZONE", "Europe/Warsaw");

		// Both toggles default to false, so on a fresh config the bare command shows help and
		// access is not locked.
		configDefaults.putDefault("MAIN_CMD_OPENS_TRASHCHEST", false, "When true, after entering /trashchest command without any arguments, the TrashChest inventory will open instead of displaying the help message. Help is still available by entering /trashchest help.");
		configDefaults.putDefault("LOCK_ACCESS_GLOBALLY", false, "When true, access to TrashChest is locked globally. Use /trashchest lock/unlock to change this state.");

		// List.of gives an unmodifiable comment list, unlike the ArrayList values built earlier in
		// this method.
		List<String> DEFAULT_LANG_COMMENTS = List.of(
				"Supported values: 'en', 'en-legacy', 'pl', 'pl-legacy', 'ru', 'ru-legacy'",
				"Values without '-legacy' work on Paper/Folia servers only");
		// load() passes this value to getLangYmlDefaults(). The six names in the comment match the
		// six switch cases there exactly, and matching happens after lower-casing, so "EN-Legacy"
		// selects the same set as "en-legacy".
		configDefaults.putDefault("LANG", "en-legacy", DEFAULT_LANG_COMMENTS);

		List<String> MODERN_CHAT_FORMATTING_COMMENTS = List.of(
				"Requires Paper or compatible fork. Enabling this will make TrashChest use MiniMessage formatting for sending messages to players and presenting text inside inventories.",
				"https://docs.papermc.io/adventure/minimessage");
		// Off by default. It is a separate key from LANG, and load() reads only LANG, so choosing
		// a tag-based language and turning this flag on are two separate edits.
		configDefaults.putDefault("MODERN_CHAT_FORMATTING", false, MODERN_CHAT_FORMATTING_COMMENTS);

		// A boolean metrics switch, on by default.
		configDefaults.putDefault("METRICS", true, "Whether to enable sending metrics to bStats.");

		// 10000 ms is 10 seconds. It is stored as an int with no L suffix, while
		// ITEM_LIFETIME_MILLIS and OLD_ITEMS_CLEANUP_TASK_INTERVAL_MILLIS are longs.
		configDefaults.putDefault("MAIN_MENU_LIFETIME_MILLIS", 10000, List.of(
				"Time in milliseconds since last TrashChest inventory generation after which it can be regenerated.",
				"Not recommended to set this value low with extreme high amount of items stored in TrashChest."));

		// A long that counts occupied slots, not single items: a stack of 64 and a lone sword each
		// count as 1. At the default 10000 with PAGE_SIZE 54, that is 10000 / 54 = 185.2, so about
		// 186 full windows, not counting slots used by controls. A value of 0 turns the limit off,
		// as the comment states.
		configDefaults.putDefault("TRASH_ITEMS_TARGET", 10000L, List.of(
				"Maximum number of item entries that can be stored in TrashChest. This is number of inventory slots occupied, not absolute number of items.",
				"For example, a stack of 64 dirt blocks counts as 1.",
				"Set to 0 to disable limit."
		));
		// Stored as a plain string with default DELETE_OLDEST. Only DELETE_OLDEST and PREVENT_NEW
		// are described, each on its own comment line.
		configDefaults.putDefault("TRASH_ITEMS_TARGET_REACHED_ACTION", "DELETE_OLDEST", List.of(
				"What to do when TRASH_ITEMS_TARGET is reached and new items are about to be added. Possible values: \"DELETE_OLDEST\", \"PREVENT_NEW\"",
				"DELETE_OLDEST - delete oldest items to make space for new ones",
				"PREVENT_NEW - prevent new items from being added to TrashChest"
		));

		// Each sound has its own boolean switch and a sound name written as an enum-style
		// constant, so the add sound and the take sound can be turned on and off separately.
		configDefaults.putDefault("PLAY_SOUND_ON_ITEM_ADD", true);
		configDefaults.putDefault("SOUND_ON_ITEM_ADD", "ENTITY_EXPERIENCE_ORB_PICKUP");
		configDefaults.putDefault("PLAY_SOUND_ON_ITEM_TAKE", true);
		configDefaults.putDefault("SOUND_ON_ITEM_TAKE", "ENTITY_ITEM_PICKUP");

		// A boolean that is off by default, with a two-line comment.
		configDefaults.putDefault("USE_PARTIAL_TRASH_LOADING", false, List.of(
				"Experimental feature - turn it off if you experience issues with navigating through trash pages.",
				"When enabled, TrashChest will load only a part of the items in trash at once (requested page + several pages behind / after) which results in significant performance boost."
		));

		// Six integration toggles share the shape
		// Integration.<name>.AllowPlayersDisableDestroyedItemsTransfer. All default to true and
		// none has a comment, so a further integration key would follow the same path shape.
		configDefaults.putDefault("Integration.WorldGuard.AllowPlayersDisableDestroyedItemsTransfer", true);
		configDefaults.putDefault("Integration.PlotSquared.AllowPlayersDisableDestroyedItemsTransfer", true);
		configDefaults.putDefault("Integration.Residence.AllowPlayersDisableDestroyedItemsTransfer", true);
		configDefaults.putDefault("Integration.SimpleClaimSystem.AllowPlayersDisableDestroyedItemsTransfer", true);
		configDefaults.putDefault("Integration.Homestead.AllowPlayersDisableDestroyedItemsTransfer", true);
		configDefaults.putDefault("Integration.GriefPrevention.AllowPlayersDisableDestroyedItemsTransfer", true);

		List<String> DEBUG_COMMENTS = List.of(
				"Set to true to enable debugging mode, which will print additional information to console.",
				"Enable this only when troubleshooting issues, as this may lead to console spam."
		);
		// Off by default, with the two comment lines built just above.
		configDefaults.putDefault("DEBUG", false, DEBUG_COMMENTS);

		// The last key, an int 1 with a warning comment. Each of the six language sets also ends
		// with a CONFIG_VERSION of 1.
		configDefaults.putDefault("CONFIG_VERSION", 1, "Do not change this line");
		return configDefaults;
	}

	/**
	 * Maps the LANG value to one of six builder methods, each of which returns a new
	 * ConfigDefaults. A null argument or any name outside the six cases throws
	 * IllegalArgumentException and does not fall back to English, so a typo in LANG stops load()
	 * at the language step.
	 */
	private ConfigDefaults getLangYmlDefaults(String langVariant) {
		// Rejects null before toLowerCase() would dereference it, with a message that names the
		// problem.
		if (langVariant == null)
			throw new IllegalArgumentException("Language file variant cannot be null!");

		// Lower-cases only the input, so "RU" becomes "ru" and selects the Russian tag set.
		// Whitespace is not trimmed, so " ru" with a leading space reaches the default branch.
		switch (langVariant.toLowerCase()) {
			case "en" -> {
				return getLangYmlEnDefaults();
			}
			case "en-legacy" -> {
				return getLangYmlEnLegacyDefaults();
			}
			case "pl" -> {
				return getLangYmlPlDefaults();
			}
			case "pl-legacy" -> {
				return getLangYmlPlLegacyDefaults();
			}
			case "ru" -> {
				return getLangYmlRuDefaults();
			}
			case "ru-legacy" -> {
				return getLangYmlRuLegacyDefaults();
			}
			// Any other value, such as "de" or "en_legacy" with an underscore, lands here. The
			// message shows the value as written, before lower-casing.
			default -> throw new IllegalArgumentException("Unsupported language file variant: " + langVariant);
		}
	}

	/**
	 * English set written with '&' colour and format codes such as &a, &7, &f, &n and &r. All six
	 * builders add the same keys in the same order, so a key added or renamed in one must be
	 * matched in the other five, or only some languages will have a default for it.
	 */
	private ConfigDefaults getLangYmlEnLegacyDefaults() {
		ConfigDefaults cd = new ConfigDefaults();
		// The prefix ends in &r, which resets styling so text placed after the prefix starts
		// unstyled.
		cd.putDefault("MESSAGE_PREFIX", "&7[&aTrashChest&7] &r");
		cd.putDefault("NO_PERMISSION", "&fYou do not have permission.");
		cd.putDefault("CONFIG_RELOADED", "&fConfiguration reloaded.");
		cd.putDefault("HELP_COMMANDS_LIST", "&fAvailable commands: ");
		// Help lines share one shape: the command in &a, the subcommand in &7, then &r so the
		// description after the dash returns to default styling.
		cd.putDefault("HELP_RELOAD", "&a/trashchest &7reload&r - reload configuration");
		cd.putDefault("HELP_OPEN", "&a/trashchest &7open&r - open trash chest");
		cd.putDefault("HELP_COUNT", "&a/trashchest &7count&r - display number of items in trash chest");
		cd.putDefault("HELP_CLEAR", "&a/trashchest &7clear&r - clear all items from trash chest");
		cd.putDefault("HELP_LOCK", "&a/trashchest &7lock&r - lock access to trash chest");
		cd.putDefault("HELP_UNLOCK", "&a/trashchest &7unlock&r - unlock access to trash chest");
		// The bracketed <number> is part of the help wording here. In this '&'-code set, angle
		// brackets carry no styling meaning.
		cd.putDefault("HELP_FILL", "&a/trashchest &7fill <number>&r - fill trash chest with <number> random items");
		cd.putDefault("HELP_PROTECTEDITEMS", "&a/trashchest &7protecteditems&r - turn on/off the transfer of items destroyed on your protections to trash chest");
		cd.putDefault("HELP_ADD_CONTAINER", "&a/trashchest &7addcontainer&r - add the container you are looking at to the list of active containers");
		cd.putDefault("HELP_REMOVE_CONTAINER", "&a/trashchest &7removecontainer&r - remove the container you are looking at from the list of active containers");
		cd.putDefault("HELP_LIST", "&a/trashchest &7list <page>&r - show configured container locations (page optional)");
		cd.putDefault("NOT_PLAYER", "&fYou must be a player.");
		cd.putDefault("CANNOT_OPEN_IN_WORLD", "&fYou cannot open the trash chest in this world.");
		cd.putDefault("CANNOT_OPEN_IN_REGION", "&fYou cannot open the trash chest in this region.");
		// The window title is a Unicode escape pair followed by plain text with no colour code.
		// The same escape pair opens the title in all six sets.
		cd.putDefault("TRASH_CHEST_INV_NAME", "\uD83D\uDDD1 Trash Chest");
		// This key uses <n> and <all> as its page placeholders, while INV_NAV_PAGENUMBER at the
		// end uses <pagenumber> and <allpages>, so each key is filled by its own names.
		cd.putDefault("INV_PAGE", "&3Page <n> / <all>");
		// Four lore lines for the page-switch item, one per click combination, for steps of 1, 10,
		// 50 and 100 pages. Unlike most entries, these lines carry no colour codes.
		cd.putDefault("INV_PAGE_LORE", Arrays.asList(
				"Left click: Skip by 1",
				"Right click: Skip by 10",
				"Left click + shift: Skip by 50",
				"Right click + shift: Skip by 100"));
		cd.putDefault("EXIT_ITEM_NAME", "&cExit");
		cd.putDefault("ADD_ITEM_NAME", "&aAdd item");
		cd.putDefault("MAIN_HELP_ITEM_NAME", "&3Help");
		// A list value even though it holds one line, so it keeps the same List<String> type as
		// the other lore keys.
		cd.putDefault("MAIN_HELP_ITEM_LORE", Arrays.asList("&fLeft click: Take item"));
		cd.putDefault("COUNT_ITEM_NAME", "&eNumber of items");
		// Two lore lines, with <count> at the start of the second. With <count> replaced by 42,
		// the second line reads "42 items in the container."
		cd.putDefault("COUNT_ITEM_LORE", Arrays.asList("&fThere are", "&a<count> &fitems in the container."));
		// Five lore lines with border lines at the top and bottom. Its two placeholders are <date>
		// and <expiry_date>.
		cd.putDefault("TRASH_CHEST_ITEM_LORE_FORMAT", Arrays.asList(
				"&3+-----------------------+",
				"&fPlaced: &7<date>",
				"&fExpires: &7<expiry_date>",
				"&fClick to take item.",
				"&3+-----------------------+"));
		// Uses the same border lines as the stored-item lore, with the click hint split across the
		// two middle lines.
		cd.putDefault("ADD_ITEM_LORE_FORMAT", Arrays.asList(
				"&3+-----------------------+",
				"&fClick to place the held item",
				"&fin the container.",
				"&3+-----------------------+"));
		cd.putDefault("INFO_INV_CLOSED_PLUGIN_DISABLED", "&fTrash chest has been closed due to plugin being disabled.");
		cd.putDefault("INFO_ITEM_NOT_EXISTS", "&fThe selected item does not exist - it has most likely already been taken.");
		cd.putDefault("INFO_INV_FULL", "&fInventory is full.");
		cd.putDefault("INFO_TRASH_CHEST_FULL", "&fTrash chest is full.");
		// Ends with &r after the count, so anything that follows starts unstyled.
		cd.putDefault("INFO_ITEMS_COUNT", "&fNumber of items in the container: &a<count>&r");
		cd.putDefault("INFO_OLD_ITEMS_DELETION_IN_PROGRESS", "&fOld items are currently being deleted, please try again in a moment.");
		cd.putDefault("INFO_TRANSFER_ITEMS_ON_PROTECTIONS_DISABLED", "&fFrom now on, items lost on your plots &c&nwill not&r go to trash chest. To change this, enter the command again.");
		cd.putDefault("INFO_TRANSFER_ITEMS_ON_PROTECTIONS_ENABLED", "&fFrom now on, items lost on your plots &a&nwill&r go to trash chest. To change this, enter the command again.");
		cd.putDefault("INV_ACTIONCONFIRM", "&eAre you sure?");
		cd.putDefault("CHAT_ACTION_ABORTED", "&fOperation aborted.");
		// Here <count> is the number of entries removed by the clear.
		cd.putDefault("INFO_CLEARED", "&fTrash chest cleared. Removed &a<count> &fitems.");
		cd.putDefault("INFO_CLEAR_CONFIRMATION_REQUIRED", "&fYou are about to clear trash chest. To continue, type &a/trashchest clear &fagain.");
		cd.putDefault("INFO_NOW_LOCKED", "&fTrash chest has been locked.");
		cd.putDefault("INFO_NOW_UNLOCKED", "&fTrash chest has been unlocked.");
		cd.putDefault("INFO_CANNOT_OPEN_LOCKED", "&fTrash chest is locked. You cannot open it.");
		// Here <count> is the number of entries added, in line with the wording of HELP_FILL.
		cd.putDefault("INFO_FILL_FILLED", "&fTrash chest filled with random items: &a<count> &fentries added.");
		cd.putDefault("INFO_FILL_INVALID_NUMBER", "&fInvalid number. Usage: &a/trashchest fill &7<number>");
		cd.putDefault("INFO_CONTAINER_ADDED", "&fContainer added to list.");
		// The header uses the <pagenumber> and <allpages> pair, the same as INV_NAV_PAGENUMBER.
		// Each entry line below it carries a single <loc> placeholder.
		cd.putDefault("INFO_CONTAINER_LIST_HEADER", "&fContainer locations - page &a<pagenumber> &f/ &a<allpages>");
		cd.putDefault("INFO_CONTAINER_LIST_ENTRY", "&7<loc>");
		cd.putDefault("INFO_CONTAINER_LIST_EMPTY", "&fNo container locations configured.");
		cd.putDefault("INFO_CONTAINER_REMOVED", "&fContainer removed from list.");
		cd.putDefault("INFO_CONTAINER_ALREADY_EXISTS", "&fThis container is already on the list of active containers.");
		cd.putDefault("INFO_CONTAINER_NOT_FOUND", "&fThis container is not present on the list of active containers.");
		cd.putDefault("INFO_MUST_LOOK_AT_BLOCK", "&fYou must be looking at a block.");
		cd.putDefault("INV_NAV_PAGENUMBER", "&3Page <pagenumber> / <allpages>");
		// In this set CONFIG_VERSION is added without a comment string; the other five sets attach
		// one.
		cd.putDefault("CONFIG_VERSION", 1);
		return cd;
	}

	/**
	 * Polish '&'-code set, selected by "pl-legacy", with the same keys in the same order as the
	 * English set.
	 */
	private ConfigDefaults getLangYmlPlLegacyDefaults() {
		ConfigDefaults cd = new ConfigDefaults();
		// The bracketed prefix uses the translated name and also ends with &r, so text after it
		// starts unstyled.
		cd.putDefault("MESSAGE_PREFIX", "&7[&aKontener na śmieci&7] &r");
		cd.putDefault("NO_PERMISSION", "&fNie masz uprawnień.");
		cd.putDefault("CONFIG_RELOADED", "&fKonfiguracja przeładowana.");
		cd.putDefault("HELP_COMMANDS_LIST", "&fDostępne komendy: ");
		cd.putDefault("HELP_RELOAD", "&a/trashchest &7reload&r - przeładowanie konfiguracji");
		cd.putDefault("HELP_OPEN", "&a/trashchest &7open&r - otwarcie kontenera na śmieci");
		cd.putDefault("HELP_COUNT", "&a/trashchest &7count&r - wyświetlenie liczby przedmiotów w kontenerze");
		cd.putDefault("HELP_CLEAR", "&a/trashchest &7clear&r - wyczyść wszystkie przedmioty z kontenera na śmieci");
		cd.putDefault("HELP_LOCK", "&a/trashchest &7lock&r - zablokuj dostęp do kontenera na śmieci");
		cd.putDefault("HELP_UNLOCK", "&a/trashchest &7unlock&r - odblokuj dostęp do kontenera na śmieci");
		// <liczba> is the translated argument name and appears twice, once after fill and once
		// inside the description.
		cd.putDefault("HELP_FILL", "&a/trashchest &7fill <liczba>&r - wypełnij kontener losowymi przedmiotami (<liczba> wpisów)");
		cd.putDefault("HELP_PROTECTEDITEMS", "&a/trashchest &7protecteditems&r - włącz/wyłącz przenoszenie przedmiotów zniszczonych na Twoich działkach do kontenera na śmieci");
		cd.putDefault("HELP_ADD_CONTAINER", "&a/trashchest &7addcontainer&r - dodaj kontener, na który patrzysz, do listy aktywnych kontenerów");
		cd.putDefault("HELP_REMOVE_CONTAINER", "&a/trashchest &7removecontainer&r - usuń kontener, na który patrzysz, z listy aktywnych kontenerów");
		cd.putDefault("HELP_LIST", "&a/trashchest &7list <strona>&r - pokaż skonfigurowane lokalizacje kontenerów (opcjonalnie numer strony)");
		cd.putDefault("NOT_PLAYER", "&fMusisz być graczem.");
		cd.putDefault("CANNOT_OPEN_IN_WORLD", "&fNie możesz otworzyć kontenera na śmieci w tym świecie.");
		cd.putDefault("CANNOT_OPEN_IN_REGION", "&fNie możesz otworzyć kontenera na śmieci w tym regionie.");
		// Same escape pair as the English title, followed by the translated name.
		cd.putDefault("TRASH_CHEST_INV_NAME", "\uD83D\uDDD1 Kontener na śmieci");
		cd.putDefault("INV_PAGE", "&3Strona <n> / <all>");
		cd.putDefault("INV_PAGE_LORE", Arrays.asList(
				"Lewy klik: Przewiń o 1",
				"Prawy klik: Przewiń o 10",
				"Lewy klik + shift: Przewiń o 50",
				"Prawy klik + shift: Przewiń o 100"));
		cd.putDefault("EXIT_ITEM_NAME", "&cWyjście");
		cd.putDefault("ADD_ITEM_NAME", "&aDodaj przedmiot");
		cd.putDefault("MAIN_HELP_ITEM_NAME", "&3Pomoc");
		cd.putDefault("MAIN_HELP_ITEM_LORE", Arrays.asList("&fLewy klik: zabierz przedmiot"));
		cd.putDefault("COUNT_ITEM_NAME", "&eLiczba przedmiotów");
		// Keeps the two-line shape of the English count lore, with <count> opening the second
		// line.
		cd.putDefault("COUNT_ITEM_LORE", Arrays.asList("&fW kontenerze znajduje się", "&a<count> &fprzedmiotów."));
		// Same five-line layout and the same <date> and <expiry_date> placeholders as the English
		// lore; only the words change.
		cd.putDefault("TRASH_CHEST_ITEM_LORE_FORMAT", Arrays.asList(
				"&3+-----------------------+",
				"&fUmieszczony: &7<date>",
				"&fPrzepada: &7<expiry_date>",
				"&fKliknij, aby zabrać przedmiot.",
				"&3+-----------------------+"));
		cd.putDefault("ADD_ITEM_LORE_FORMAT", Arrays.asList(
				"&3+-----------------------+",
				"&fKliknij, aby umieścić trzymany przedmiot",
				"&fw kontenerze.",
				"&3+-----------------------+"));
		cd.putDefault("INFO_INV_CLOSED_PLUGIN_DISABLED", "&fKontener na śmieci został zamknięty z powodu wyłączenia pluginu.");
		cd.putDefault("INFO_ITEM_NOT_EXISTS", "&fWybrany przedmiot nie istnieje - najpewniej został już zabrany.");
		cd.putDefault("INFO_INV_FULL", "&fBrak miejsca w ekwipunku.");
		cd.putDefault("INFO_TRASH_CHEST_FULL", "&fKontener na śmieci jest pełny.");
		cd.putDefault("INFO_ITEMS_COUNT", "&fLiczba przedmiotów w kontenerze: &a<count>&r");
		cd.putDefault("INFO_OLD_ITEMS_DELETION_IN_PROGRESS", "Obecnie trwa usuwanie starych przedmiotów, proszę spróbować ponownie za chwilę.");
		cd.putDefault("INFO_TRANSFER_ITEMS_ON_PROTECTIONS_DISABLED", "&fOd teraz przedmioty utracone na Twoich działkach &c&nnie będą&r trafiać do kontenera na śmieci. Aby to zmienić wpisz komendę ponownie.");
		cd.putDefault("INFO_TRANSFER_ITEMS_ON_PROTECTIONS_ENABLED", "&fOd teraz przedmioty utracone na Twoich działkach &a&nbędą&r trafiać do kontenera na śmieci. Aby to zmienić wpisz komendę ponownie.");
		cd.putDefault("INV_ACTIONCONFIRM", "&eCzy na pewno?");
		cd.putDefault("CHAT_ACTION_ABORTED", "&fOperacja przerwana.");
		cd.putDefault("INFO_CLEARED", "&fKontener na śmieci został wyczyszczony. Usunięto &a<count> &fprzedmiotów.");
		cd.putDefault("INFO_CLEAR_CONFIRMATION_REQUIRED", "&fMasz zamiar wyczyścić kontener na śmieci. Aby kontynuować, wpisz &a/trashchest clear &fponownie.");
		cd.putDefault("INFO_NOW_LOCKED", "&fKontener na śmieci został zablokowany.");
		cd.putDefault("INFO_NOW_UNLOCKED", "&fKontener na śmieci został odblokowany.");
		cd.putDefault("INFO_CANNOT_OPEN_LOCKED", "&fKontener na śmieci jest zablokowany. Nie możesz go otworzyć.");
		cd.putDefault("INFO_FILL_FILLED", "&fKontener na śmieci został wypełniony losowymi przedmiotami: dodano &a<count> &fwpisów.");
		cd.putDefault("INFO_FILL_INVALID_NUMBER", "&fNieprawidłowa liczba. Użycie: &a/trashchest fill &7<liczba>");
		cd.putDefault("INFO_CONTAINER_ADDED", "&fDodano kontener do listy.");
		cd.putDefault("INFO_CONTAINER_LIST_HEADER", "&fLokalizacje kontenerów - strona &a<pagenumber> &f/ &a<allpages>");
		cd.putDefault("INFO_CONTAINER_LIST_ENTRY", "&7<loc>");
		cd.putDefault("INFO_CONTAINER_LIST_EMPTY", "&fBrak skonfigurowanych lokalizacji kontenerów.");
		cd.putDefault("INFO_CONTAINER_REMOVED", "&fUsunięto kontener z listy.");
		cd.putDefault("INFO_CONTAINER_ALREADY_EXISTS", "&fTen kontener znajduje się już na liście aktywnych kontenerów.");
		cd.putDefault("INFO_CONTAINER_NOT_FOUND", "&fTen kontener nie znajduje się na liście aktywnych kontenerów.");
		cd.putDefault("INFO_MUST_LOOK_AT_BLOCK", "&fMusisz patrzeć na blok.");
		cd.putDefault("INV_NAV_PAGENUMBER", "&3Strona <pagenumber> / <allpages>");
		// The version entry carries a translated comment string.
		cd.putDefault("CONFIG_VERSION", 1, "Nie zmieniać tej linii");
		return cd;
	}

	/**
	 * Russian '&'-code set, selected by "ru-legacy", with the same key list and order as the other
	 * five builders.
	 */
	private ConfigDefaults getLangYmlRuLegacyDefaults() {
		ConfigDefaults cd = new ConfigDefaults();
		// The bracketed prefix uses the translated name and ends with &r, as in the other '&'-code
		// sets.
		cd.putDefault("MESSAGE_PREFIX", "&7[&aКорзина&7] &r");
		cd.putDefault("NO_PERMISSION", "&fУ вас нет доступа.");
		cd.putDefault("CONFIG_RELOADED", "&fКонфигурация перезагружена.");
		cd.putDefault("HELP_COMMANDS_LIST", "&fДоступные команды: ");
		cd.putDefault("HELP_RELOAD", "&a/trashchest &7reload&r - перезагрузить конфигурацию");
		cd.putDefault("HELP_OPEN", "&a/trashchest &7open&r - открыть корзину");
		cd.putDefault("HELP_COUNT", "&a/trashchest &7count&r - показать количество предметов в корзине");
		cd.putDefault("HELP_CLEAR", "&a/trashchest &7clear&r - удалить все предметы из корзины");
		cd.putDefault("HELP_LOCK", "&a/trashchest &7lock&r - заблокировать доступ к корзине");
		cd.putDefault("HELP_UNLOCK", "&a/trashchest &7unlock&r - разблокировать доступ к корзине");
		// <число> is the translated argument name in the fill help line, written with the same
		// angle brackets.
		cd.putDefault("HELP_FILL", "&a/trashchest &7fill <число>&r - заполнить корзину <число> случайными предметами");
		cd.putDefault("HELP_PROTECTEDITEMS", "&a/trashchest &7protecteditems&r - включить/выключить перенос предметов, уничтоженных на ваших участках, в корзину");
		cd.putDefault("HELP_ADD_CONTAINER", "&a/trashchest &7addcontainer&r - добавить контейнер, на который вы смотрите, в список активных контейнеров");
		cd.putDefault("HELP_REMOVE_CONTAINER", "&a/trashchest &7removecontainer&r - удалить контейнер, на который вы смотрите, из списка активных контейнеров");
		cd.putDefault("HELP_LIST", "&a/trashchest &7list <страница>&r - показать сконфигурированные локализации контейнеров (опционально номер страницы)");
		cd.putDefault("NOT_PLAYER", "Вы должны быть игроком.");
		cd.putDefault("CANNOT_OPEN_IN_WORLD", "Вы не можете открыть корзину в этом мире.");
		cd.putDefault("CANNOT_OPEN_IN_REGION", "Вы не можете открыть корзину в этом регионе.");
		cd.putDefault("TRASH_CHEST_INV_NAME", "\uD83D\uDDD1 Корзина");
		cd.putDefault("INV_PAGE", "&3Страница <n> / <all>");
		cd.putDefault("INV_PAGE_LORE", Arrays.asList(
				"Левый клик: Пропустить на 1",
				"Правый клик: Пропустить на 10",
				"Левый клик + shift: Пропустить на 50",
				"Правый клик + shift: Пропустить на 100"));
		cd.putDefault("EXIT_ITEM_NAME", "&cВыйти");
		cd.putDefault("ADD_ITEM_NAME", "&aДобавить предмет");
		cd.putDefault("MAIN_HELP_ITEM_NAME", "&3Помощь");
		cd.putDefault("MAIN_HELP_ITEM_LORE", Arrays.asList("&fЛевый клик: Взять предмет"));
		cd.putDefault("COUNT_ITEM_NAME", "&eКоличество предметов");
		// Same two-line shape as the other count lores, with <count> opening the second line.
		cd.putDefault("COUNT_ITEM_LORE", Arrays.asList("&fВ контейнере", "&a<count> &fпредметов."));
		// Same border layout and placeholders as the other '&'-code sets.
		cd.putDefault("TRASH_CHEST_ITEM_LORE_FORMAT", Arrays.asList(
				"&3+-----------------------+",
				"&fРазмещено: &7<date>",
				"&fИстекает: &7<expiry_date>",
				"&fНажмите, чтобы взять предмет.",
				"&3+-----------------------+"));
		cd.putDefault("ADD_ITEM_LORE_FORMAT", Arrays.asList(
				"&3+-----------------------+",
				"&fНажмите, чтобы поместить удерживаемый предмет",
				"&fв контейнер.",
				"&3+-----------------------+"));
		cd.putDefault("INFO_INV_CLOSED_PLUGIN_DISABLED", "&fКорзина была закрыта из-за отключения плагина.");
		cd.putDefault("INFO_ITEM_NOT_EXISTS", "&fВыбранный предмет не существует - скорее всего, он уже был взят.");
		cd.putDefault("INFO_INV_FULL", "&fИнвентарь заполнен.");
		cd.putDefault("INFO_TRASH_CHEST_FULL", "&fКорзина заполнена.");
		cd.putDefault("INFO_ITEMS_COUNT", "&fКоличество предметов в контейнере: &a<count>&r");
		cd.putDefault("INFO_OLD_ITEMS_DELETION_IN_PROGRESS", "&fСтарые предметы в данный момент удаляются, пожалуйста, попробуйте снова через некоторое время.");
		cd.putDefault("INFO_TRANSFER_ITEMS_ON_PROTECTIONS_DISABLED", "&fС этого момента предметы, потерянные на ваших участках, &c&nне&r будут попадать в корзину. Чтобы изменить это, введите команду снова.");
		cd.putDefault("INFO_TRANSFER_ITEMS_ON_PROTECTIONS_ENABLED", "&fС этого момента предметы, потерянные на ваших участках, &a&nбудут&r попадать в корзину. Чтобы изменить это, введите команду снова.");
		cd.putDefault("INV_ACTIONCONFIRM", "&eВы уверены?");
		cd.putDefault("CHAT_ACTION_ABORTED", "&fОперация прервана.");
		cd.putDefault("INFO_CLEARED", "&fКорзина очищена. Удалено &a<count> &fпредметов.");
		cd.putDefault("INFO_CLEAR_CONFIRMATION_REQUIRED", "&fВы собираетесь очистить корзину. Чтобы продолжить, введите &a/trashchest clear &fснова.");
		cd.putDefault("INFO_NOW_LOCKED", "&fКорзина заблокирована.");
		cd.putDefault("INFO_NOW_UNLOCKED", "&fКорзина разблокирована.");
		cd.putDefault("INFO_CANNOT_OPEN_LOCKED", "&fКорзина заблокирована. Вы не можете её открыть.");
		cd.putDefault("INFO_FILL_FILLED", "&fКорзина заполнена случайными предметами: добавлено &a<count> &fзаписей.");
		cd.putDefault("INFO_FILL_INVALID_NUMBER", "&fНеверное число. Использование: /trashchest fill &7<число>");
		cd.putDefault("INFO_CONTAINER_ADDED", "&fКонтейнер добавлен в список.");
		cd.putDefault("INFO_CONTAINER_LIST_HEADER", "&fЛокации контейнеров - страница &a<pagenumber> &f/ &a<allpages>");
		cd.putDefault("INFO_CONTAINER_LIST_ENTRY", "&7<loc>");
		cd.putDefault("INFO_CONTAINER_LIST_EMPTY", "&fНет сконфигурированных локаций контейнеров.");
		cd.putDefault("INFO_CONTAINER_REMOVED", "&fКонтейнер удалён из списка.");
		cd.putDefault("INFO_CONTAINER_ALREADY_EXISTS", "&fЭтот контейнер уже присутствует в списке активных контейнеров.");
		cd.putDefault("INFO_CONTAINER_NOT_FOUND", "&fЭтот контейнер отсутствует в списке активных контейнеров.");
		cd.putDefault("INFO_MUST_LOOK_AT_BLOCK", "&fВы должны смотреть на блок.");
		cd.putDefault("INV_NAV_PAGENUMBER", "&3Страница <pagenumber> / <allpages>");
		// The version entry carries a translated comment string.
		cd.putDefault("CONFIG_VERSION", 1, "Не изменяйте эту строку");
		return cd;
	}

	/**
	 * English set written with MiniMessage tags instead of '&' codes, selected by "en". Tags such
	 * as <green>…</green> open and close styles. Placeholders such as <count> use the same
	 * angle-bracket form, so in the raw strings they differ from tags only by name.
	 */
	private ConfigDefaults getLangYmlEnDefaults() {
		ConfigDefaults cd = new ConfigDefaults();
		// <reset> after the bracketed name does the job &r does in the legacy prefix, clearing
		// styles before the text that follows.
		cd.putDefault("MESSAGE_PREFIX", "<gray>[<green>TrashChest</green>]</gray> <reset>");
		cd.putDefault("NO_PERMISSION", "<white>You do not have permission.");
		cd.putDefault("CONFIG_RELOADED", "<white>Configuration reloaded.");
		cd.putDefault("HELP_COMMANDS_LIST", "<white>Available commands: </white>");
		cd.putDefault("HELP_RELOAD", "<green>/trashchest</green> <gray>reload</gray> - reload configuration");
		cd.putDefault("HELP_OPEN", "<green>/trashchest</green> <gray>open</gray> - open trash chest");
		cd.putDefault("HELP_COUNT", "<green>/trashchest</green> <gray>count</gray> - display number of items in trash chest");
		cd.putDefault("HELP_CLEAR", "<green>/trashchest</green> <gray>clear</gray> - clear all items from trash chest");
		cd.putDefault("HELP_LOCK", "<green>/trashchest</green> <gray>lock</gray> - lock access to trash chest");
		cd.putDefault("HELP_UNLOCK", "<green>/trashchest</green> <gray>unlock</gray> - unlock access to trash chest");
		// <number> sits inside a gray span in the same bracket form as the tags and placeholders
		// around it.
		cd.putDefault("HELP_FILL", "<green>/trashchest</green> <gray>fill <number></gray> - fill trash chest with <number> random items");
		cd.putDefault("HELP_PROTECTEDITEMS", "<green>/trashchest</green> <gray>protecteditems</gray> - turn on/off the transfer of items destroyed on your protections to trash chest");
		cd.putDefault("HELP_ADD_CONTAINER", "<green>/trashchest</green> <gray>addcontainer</gray> - add the container you are looking at to the list of active containers");
		cd.putDefault("HELP_REMOVE_CONTAINER", "<green>/trashchest</green> <gray>removecontainer</gray> - remove the container you are looking at from the list of active containers");
		cd.putDefault("HELP_LIST", "<green>/trashchest</green> <gray>list <page></gray> - show configured container locations (page optional)");
		cd.putDefault("NOT_PLAYER", "<white>You must be a player.");
		cd.putDefault("CANNOT_OPEN_IN_WORLD", "<white>You cannot open the trash chest in this world.");
		cd.putDefault("CANNOT_OPEN_IN_REGION", "<white>You cannot open the trash chest in this region.");
		cd.putDefault("TRASH_CHEST_INV_NAME", "\uD83D\uDDD1 Trash Chest");
		// <n> and <all> sit inside one dark_aqua span that is closed at the end of the line.
		cd.putDefault("INV_PAGE", "<dark_aqua>Page <n> / <all></dark_aqua>");
		cd.putDefault("INV_PAGE_LORE", Arrays.asList(
				"Left click: Skip by 1",
				"Right click: Skip by 10",
				"Left click + shift: Skip by 50",
				"Right click + shift: Skip by 100"));
		cd.putDefault("EXIT_ITEM_NAME", "<red>Exit</red>");
		cd.putDefault("ADD_ITEM_NAME", "<green>Add item</green>");
		cd.putDefault("MAIN_HELP_ITEM_NAME", "<dark_aqua>Help</dark_aqua>");
		cd.putDefault("MAIN_HELP_ITEM_LORE", Arrays.asList("<white>Left click: Take item</white>"));
		cd.putDefault("COUNT_ITEM_NAME", "<yellow>Number of items</yellow>");
		cd.putDefault("COUNT_ITEM_LORE", Arrays.asList("<white>There are</white>", "<green><count></green> <white>items in the container.</white>"));
		// Each lore line opens and closes its own tags, so the styling of one line does not depend
		// on the line before it.
		cd.putDefault("TRASH_CHEST_ITEM_LORE_FORMAT", Arrays.asList(
				"<dark_aqua>+-----------------------+</dark_aqua>",
				"<white>Placed: <gray><date></gray></white>",
				"<white>Expires: <gray><expiry_date></gray></white>",
				"<white>Click to take item.</white>",
				"<dark_aqua>+-----------------------+</dark_aqua>"));
		cd.putDefault("ADD_ITEM_LORE_FORMAT", Arrays.asList(
				"<dark_aqua>+-----------------------+</dark_aqua>",
				"<white>Click to place the held item</white>",
				"<white>in the container.</white>",
				"<dark_aqua>+-----------------------+</dark_aqua>"));
		cd.putDefault("INFO_INV_CLOSED_PLUGIN_DISABLED", "<red>Trash chest has been closed due to plugin being disabled.</red>");
		cd.putDefault("INFO_ITEM_NOT_EXISTS", "<white>The selected item does not exist - it has most likely already been taken.</white>");
		cd.putDefault("INFO_INV_FULL", "<white>Inventory is full.</white>");
		cd.putDefault("INFO_TRASH_CHEST_FULL", "<white>Trash chest is full.</white>");
		// The green span encloses the whole sentence including <count>, and <reset> ends the line,
		// in the role of &r in the legacy version.
		cd.putDefault("INFO_ITEMS_COUNT", "<green>Number of items in the container: <count></green><reset>");
		cd.putDefault("INFO_OLD_ITEMS_DELETION_IN_PROGRESS", "<white>Old items are currently being deleted, please try again in a moment.</white>");
		// Only the negating words are red and underlined. The text around them sits in separate
		// white spans, closed before and reopened after the highlighted words.
		cd.putDefault("INFO_TRANSFER_ITEMS_ON_PROTECTIONS_DISABLED", "<white>From now on, items lost on your protections </white><red><underlined>will not</underlined></red><white> go to trash chest. To change this, enter the command again.</white>");
		cd.putDefault("INFO_TRANSFER_ITEMS_ON_PROTECTIONS_ENABLED", "<white>From now on, items lost on your protections </white><green><underlined>will</underlined></green><white> go to trash chest. To change this, enter the command again.</white>");
		cd.putDefault("INV_ACTIONCONFIRM", "<yellow>Are you sure?");
		cd.putDefault("CHAT_ACTION_ABORTED", "<white>Operation aborted.");
		// Several entries like this one open tags without closing them. Here the <white> opened
		// after <count> styles the rest of the line.
		cd.putDefault("INFO_CLEARED", "<white>Cleared trash chest. Removed <green><count> <white>items.");
		cd.putDefault("INFO_CLEAR_CONFIRMATION_REQUIRED", "<white>You are about to clear trash chest. To continue, type <green>/trashchest clear <white>again.");
		cd.putDefault("INFO_NOW_LOCKED", "<white>Trash chest has been locked.");
		cd.putDefault("INFO_NOW_UNLOCKED", "<white>Trash chest has been unlocked.");
		cd.putDefault("INFO_CANNOT_OPEN_LOCKED", "<white>Trash chest is locked. You cannot open it.");
		cd.putDefault("INFO_FILL_FILLED", "<white>Filled trash chest with random items: <green><count> <white>entries added.");
		cd.putDefault("INFO_FILL_INVALID_NUMBER", "<white>Invalid number. Usage: <green>/trashchest fill <gray><number>");
		cd.putDefault("INFO_CONTAINER_ADDED", "<white>Container added to list.");
		cd.putDefault("INFO_CONTAINER_LIST_HEADER", "<white>Container locations - page <pagenumber> / <allpages></white>");
		cd.putDefault("INFO_CONTAINER_LIST_ENTRY", "<gray><loc></gray>");
		cd.putDefault("INFO_CONTAINER_LIST_EMPTY", "<white>No container locations configured.</white>");
		cd.putDefault("INFO_CONTAINER_REMOVED", "<white>Container removed from list.");
		cd.putDefault("INFO_CONTAINER_ALREADY_EXISTS", "<white>This container is already on the list of active containers.");
		cd.putDefault("INFO_CONTAINER_NOT_FOUND", "<white>This container is not present on the list of active containers.");
		cd.putDefault("INFO_MUST_LOOK_AT_BLOCK", "<white>You must be looking at a block.");
		cd.putDefault("INV_NAV_PAGENUMBER", "<dark_aqua>Page <pagenumber> / <allpages>");
		// Same version entry and comment as config.yml's CONFIG_VERSION.
		cd.putDefault("CONFIG_VERSION", 1, "Do not change this line");
		return cd;
	}

	/**
	 * Polish tag set, selected by "pl", with the same keys and order as every other builder.
	 */
	private ConfigDefaults getLangYmlPlDefaults() {
		ConfigDefaults cd = new ConfigDefaults();
		// A tag-based prefix with the translated name inside a green span, followed by <reset>.
		cd.putDefault("MESSAGE_PREFIX", "<gray>[<green>Kontener na śmieci</green>]</gray> <reset>");
		cd.putDefault("NO_PERMISSION", "<white>Nie masz uprawnień.</white>");
		cd.putDefault("CONFIG_RELOADED", "<white>Konfiguracja przeładowana.</white>");
		cd.putDefault("HELP_COMMANDS_LIST", "<white>Dostępne komendy: </white>");
		cd.putDefault("HELP_RELOAD", "<green>/trashchest</green> <gray>reload</gray> - przeładowanie konfiguracji");
		cd.putDefault("HELP_OPEN", "<green>/trashchest</green> <gray>open</gray> - otwarcie kontenera na śmieci");
		cd.putDefault("HELP_COUNT", "<green>/trashchest</green> <gray>count</gray> - wyświetlenie liczby przedmiotów w kontenerze");
		cd.putDefault("HELP_CLEAR", "<green>/trashchest</green> <gray>clear</gray> - wyczyść wszystkie przedmioty z kontenera na śmieci");
		cd.putDefault("HELP_LOCK", "<green>/trashchest</green> <gray>lock</gray> - zablokuj dostęp do kontenera na śmieci");
		cd.putDefault("HELP_UNLOCK", "<green>/trashchest</green> <gray>unlock</gray> - odblokuj dostęp do kontenera na śmieci");
		// <liczba> appears twice, once inside the gray span and once in the description, in the
		// same bracket form as the tags.
		cd.putDefault("HELP_FILL", "<green>/trashchest</green> <gray>fill <liczba></gray> - wypełnij kontener losowymi przedmiotami (<liczba> wpisów)");
		cd.putDefault("HELP_PROTECTEDITEMS", "<green>/trashchest</green> <gray>protecteditems</gray> - włącz/wyłącz przenoszenie przedmiotów zniszczonych na Twoich działkach do kontenera na śmieci");
		cd.putDefault("HELP_ADD_CONTAINER", "<green>/trashchest</green> <gray>addcontainer</gray> - dodaj kontener, na który patrzysz, do listy aktywnych kontenerów");
		cd.putDefault("HELP_REMOVE_CONTAINER", "<green>/trashchest</green> <gray>removecontainer</gray> - usuń kontener, na który patrzysz, z listy aktywnych kontenerów");
		cd.putDefault("HELP_LIST", "<green>/trashchest</green> <gray>list <strona></gray> - pokaż skonfigurowane lokalizacje kontenerów (opcjonalnie numer strony)");
		cd.putDefault("NOT_PLAYER", "<white>Musisz być graczem.</white>");
		cd.putDefault("CANNOT_OPEN_IN_WORLD", "<white>Nie możesz otworzyć kontenera na śmieci w tym świecie.</white>");
		cd.putDefault("CANNOT_OPEN_IN_REGION", "<white>Nie możesz otworzyć kontenera na śmieci w tym regionie.</white>");
		cd.putDefault("TRASH_CHEST_INV_NAME", "\uD83D\uDDD1 Kontener na śmieci");
		cd.putDefault("INV_PAGE", "<dark_aqua>Strona <n> / <all></dark_aqua>");
		cd.putDefault("INV_PAGE_LORE", Arrays.asList(
				"Lewy klik: Przewiń o 1",
				"Prawy klik: Przewiń o 10",
				"Lewy klik + shift: Przewiń o 50",
				"Prawy klik + shift: Przewiń o 100"));
		cd.putDefault("EXIT_ITEM_NAME", "<red>Wyjście</red>");
		cd.putDefault("ADD_ITEM_NAME", "<green>Dodaj przedmiot</green>");
		cd.putDefault("MAIN_HELP_ITEM_NAME", "<dark_aqua>Pomoc</dark_aqua>");
		cd.putDefault("MAIN_HELP_ITEM_LORE", Arrays.asList("<white>Lewy klik: zabierz przedmiot</white>"));
		cd.putDefault("COUNT_ITEM_NAME", "<yellow>Liczba przedmiotów</yellow>");
		// Two lore lines, with <count> inside its own green span at the start of the second.
		cd.putDefault("COUNT_ITEM_LORE", Arrays.asList("<white>W kontenerze znajduje się</white>", "<green><count></green> <white>przedmiotów.</white>"));
		cd.putDefault("TRASH_CHEST_ITEM_LORE_FORMAT", Arrays.asList(
				"<dark_aqua>+-----------------------+</dark_aqua>",
				"<white>Umieszczony: <gray><date></gray></white>",
				"<white>Przepada: <gray><expiry_date></gray></white>",
				"<white>Kliknij, aby zabrać przedmiot.</white>",
				"<dark_aqua>+-----------------------+</dark_aqua>"));
		cd.putDefault("ADD_ITEM_LORE_FORMAT", Arrays.asList(
				"<dark_aqua>+-----------------------+</dark_aqua>",
				"<white>Kliknij, aby umieścić trzymany przedmiot</white>",
				"<white>w kontenerze.</white>",
				"<dark_aqua>+-----------------------+</dark_aqua>"));
		cd.putDefault("INFO_INV_CLOSED_PLUGIN_DISABLED", "<white>Kontener na śmieci został zamknięty z powodu wyłączenia pluginu.");
		cd.putDefault("INFO_ITEM_NOT_EXISTS", "<white>Wybrany przedmiot nie istnieje - najpewniej został już zabrany.");
		cd.putDefault("INFO_INV_FULL", "<white>Brak miejsca w ekwipunku.");
		cd.putDefault("INFO_TRASH_CHEST_FULL", "<white>Kontener na śmieci jest pełny.");
		cd.putDefault("INFO_ITEMS_COUNT", "<white>Liczba przedmiotów w kontenerze: <green><count></green><reset>");
		cd.putDefault("INFO_OLD_ITEMS_DELETION_IN_PROGRESS", "<white>Obecnie trwa usuwanie starych przedmiotów, proszę spróbować ponownie za chwilę.");
		// Same span layout as the English message: only the negating words are red and underlined.
		cd.putDefault("INFO_TRANSFER_ITEMS_ON_PROTECTIONS_DISABLED", "<white>Od teraz przedmioty utracone na Twoich działkach </white><red><underlined>nie będą</underlined></red><white> trafiać do kontenera na śmieci. Aby to zmienić wpisz komendę ponownie.</white>");
		cd.putDefault("INFO_TRANSFER_ITEMS_ON_PROTECTIONS_ENABLED", "<white>Od teraz przedmioty utracone na Twoich działkach </white><green><underlined>będą</underlined></green><white> trafiać do kontenera na śmieci. Aby to zmienić wpisz komendę ponownie.</white>");
		cd.putDefault("INV_ACTIONCONFIRM", "<yellow>Czy na pewno?");
		cd.putDefault("CHAT_ACTION_ABORTED", "<white>Operacja przerwana.</white>");
		cd.putDefault("INFO_CLEARED", "<white>Wyczyszczono kontener. Usunięto <green><count> <white>przedmiotów.");
		cd.putDefault("INFO_CLEAR_CONFIRMATION_REQUIRED", "<white>Masz zamiar wyczyścić kontener na śmieci. Aby kontynuować, wpisz <green>/trashchest clear <white>ponownie.");
		cd.putDefault("INFO_NOW_LOCKED", "<white>Kontener na śmieci został zablokowany.");
		cd.putDefault("INFO_NOW_UNLOCKED", "<white>Kontener na śmieci został odblokowany.");
		cd.putDefault("INFO_CANNOT_OPEN_LOCKED", "<white>Kontener na śmieci jest zablokowany. Nie możesz go otworzyć.");
		cd.putDefault("INFO_FILL_FILLED", "<white>Wypełniono kontener losowymi przedmiotami: dodano <green><count> <white>wpisów.");
		cd.putDefault("INFO_FILL_INVALID_NUMBER", "<white>Nieprawidłowa liczba. Użycie: <green>/trashchest fill <gray><liczba>");
		cd.putDefault("INFO_CONTAINER_ADDED", "<white>Dodano kontener do listy.");
		cd.putDefault("INFO_CONTAINER_LIST_HEADER", "<white>Lokalizacje kontenerów - strona <pagenumber> / <allpages></white>");
		cd.putDefault("INFO_CONTAINER_LIST_ENTRY", "<gray><loc></gray>");
		cd.putDefault("INFO_CONTAINER_LIST_EMPTY", "<white>Brak skonfigurowanych lokalizacji kontenerów.</white>");
		cd.putDefault("INFO_CONTAINER_REMOVED", "<white>Usunięto kontener z listy.");
		cd.putDefault("INFO_CONTAINER_ALREADY_EXISTS", "<white>Ten kontener znajduje się już na liście aktywnych kontenerów.");
		cd.putDefault("INFO_CONTAINER_NOT_FOUND", "<white>Ten kontener nie znajduje się na liście aktywnych kontenerów.");
		cd.putDefault("INFO_MUST_LOOK_AT_BLOCK", "<white>Musisz patrzeć na blok.");
		cd.putDefault("INV_NAV_PAGENUMBER", "<dark_aqua>Strona <pagenumber> / <allpages>");
		// The version entry carries a translated comment string.
		cd.putDefault("CONFIG_VERSION", 1, "Nie zmieniać tej linii");
		return cd;
	}

	/**
	 * Russian tag set, selected by "ru", with the same keys and order as the other five builders.
	 */
	private ConfigDefaults getLangYmlRuDefaults() {
		ConfigDefaults cd = new ConfigDefaults();
		// A tag-based prefix with the translated name in a green span, then <reset>.
		cd.putDefault("MESSAGE_PREFIX", "<gray>[<green>Корзина</green>]</gray> <reset>");
		cd.putDefault("NO_PERMISSION", "<white>У вас нет доступа.</white>");
		cd.putDefault("CONFIG_RELOADED", "<white>Конфигурация перезагружена.</white>");
		cd.putDefault("HELP_COMMANDS_LIST", "<white>Доступные команды: </white>");
		cd.putDefault("HELP_RELOAD", "<green>/trashchest</green> <gray>reload</gray> - перезагрузить конфигурацию");
		cd.putDefault("HELP_OPEN", "<green>/trashchest</green> <gray>open</gray> - открыть корзину");
		cd.putDefault("HELP_COUNT", "<green>/trashchest</green> <gray>count</gray> - показать количество предметов в корзине");
		cd.putDefault("HELP_CLEAR", "<green>/trashchest</green> <gray>clear</gray> - удалить все предметы из корзины");
		cd.putDefault("HELP_LOCK", "<green>/trashchest</green> <gray>lock</gray> - заблокировать доступ к корзине");
		cd.putDefault("HELP_UNLOCK", "<green>/trashchest</green> <gray>unlock</gray> - разблокировать доступ к корзине");
		// <число> appears twice, inside the gray span and in the description.
		cd.putDefault("HELP_FILL", "<green>/trashchest</green> <gray>fill <число></gray> - заполнить корзину <число> случайными предметами");
		cd.putDefault("HELP_PROTECTEDITEMS", "<green>/trashchest</green> <gray>protecteditems</gray> - включить/выключить перенос предметов, уничтоженных на ваших участках, в корзину");
		cd.putDefault("HELP_ADD_CONTAINER", "<green>/trashchest</green> <gray>addcontainer</gray> - добавить контейнер, на который вы смотрите, в список активных контейнеров");
		cd.putDefault("HELP_REMOVE_CONTAINER", "<green>/trashchest</green> <gray>removecontainer</gray> - удалить контейнер, на который вы смотрите, из списка активных контейнеров");
		cd.putDefault("HELP_LIST", "<green>/trashchest</green> <gray>list <страница></gray> - показать сконфигурированные локализации контейнеров (опционально номер страницы)");
		cd.putDefault("NOT_PLAYER", "<white>Вы должны быть игроком.</white>");
		cd.putDefault("CANNOT_OPEN_IN_WORLD", "<white>Вы не можете открыть корзину в этом мире.</white>");
		cd.putDefault("CANNOT_OPEN_IN_REGION", "<white>Вы не можете открыть корзину в этом регионе.</white>");
		cd.putDefault("TRASH_CHEST_INV_NAME", "\uD83D\uDDD1 Корзина");
		cd.putDefault("INV_PAGE", "<dark_aqua>Страница <n> / <all></dark_aqua>");
		cd.putDefault("INV_PAGE_LORE", Arrays.asList(
				"Левый клик: Пропустить на 1",
				"Правый клик: Пропустить на 10",
				"Левый клик + shift: Пропустить на 50",
				"Правый клик + shift: Пропустить на 100"));
		cd.putDefault("EXIT_ITEM_NAME", "<red>Выйти</red>");
		cd.putDefault("ADD_ITEM_NAME", "<green>Добавить предмет</green>");
		cd.putDefault("MAIN_HELP_ITEM_NAME", "<dark_aqua>Помощь</dark_aqua>");
		cd.putDefault("MAIN_HELP_ITEM_LORE", Arrays.asList("<white>Левый клик: Взять предмет</white>"));
		cd.putDefault("COUNT_ITEM_NAME", "<yellow>Количество предметов</yellow>");
		// Same two-line count lore, with <count> in a green span at the start of the second line.
		cd.putDefault("COUNT_ITEM_LORE", Arrays.asList("<white>В контейнере</white>", "<green><count></green> <white>предметов.</white>"));
		cd.putDefault("TRASH_CHEST_ITEM_LORE_FORMAT", Arrays.asList(
				"<dark_aqua>+-----------------------+</dark_aqua>",
				"<white>Размещено: <gray><date></gray></white>",
				"<white>Истекает: <gray><expiry_date></gray></white>",
				"<white>Нажмите, чтобы взять предмет.</white>",
				"<dark_aqua>+-----------------------+</dark_aqua>"));
		cd.putDefault("ADD_ITEM_LORE_FORMAT", Arrays.asList(
				"<dark_aqua>+-----------------------+</dark_aqua>",
				"<white>Нажмите, чтобы поместить удерживаемый предмет</white>",
				"<white>в контейнер.</white>",
				"<dark_aqua>+-----------------------+</dark_aqua>"));
		cd.putDefault("INFO_INV_CLOSED_PLUGIN_DISABLED", "<white>Корзина была закрыта из-за отключения плагина.</white>");
		cd.putDefault("INFO_ITEM_NOT_EXISTS", "<white>Выбранный предмет не существует - скорее всего, он уже был взят.</white>");
		cd.putDefault("INFO_INV_FULL", "<white>Инвентарь заполнен.</white>");
		cd.putDefault("INFO_TRASH_CHEST_FULL", "<white>Корзина заполнена.</white>");
		cd.putDefault("INFO_ITEMS_COUNT", "<white>Количество предметов в контейнере: <green><count></green><reset>");
		cd.putDefault("INFO_OLD_ITEMS_DELETION_IN_PROGRESS", "<white>Старые предметы в данный момент удаляются, пожалуйста, попробуйте снова через некоторое время.</white>");
		// Only the single negating word is wrapped in the red underlined span.
		cd.putDefault("INFO_TRANSFER_ITEMS_ON_PROTECTIONS_DISABLED", "<white>С этого момента предметы, потерянные на ваших участках, </white><red><underlined>не</underlined></red><white> будут попадать в корзину. Чтобы изменить это, введите команду снова.</white>");
		cd.putDefault("INFO_TRANSFER_ITEMS_ON_PROTECTIONS_ENABLED", "<white>С этого момента предметы, потерянные на ваших участках, </white><green><underlined>будут</underlined></green><white> попадать в корзину. Чтобы изменить это, введите команду снова.</white>");
		cd.putDefault("INV_ACTIONCONFIRM", "<yellow>Вы уверены?");
		cd.putDefault("CHAT_ACTION_ABORTED", "<white>Операция прервана.");
		cd.putDefault("INFO_CLEARED", "<white>Корзина очищена. Удалено <green><count> <white>предметов.");
		cd.putDefault("INFO_CLEAR_CONFIRMATION_REQUIRED", "<white>Вы собираетесь очистить корзину. Чтобы продолжить, введите <green>/trashchest clear <white>снова.");
		cd.putDefault("INFO_NOW_LOCKED", "<white>Корзина заблокирована.");
		cd.putDefault("INFO_NOW_UNLOCKED", "<white>Корзина разблокирована.");
		cd.putDefault("INFO_CANNOT_OPEN_LOCKED", "<white>Корзина заблокирована. Вы не можете её открыть.");
		cd.putDefault("INFO_FILL_FILLED", "<white>Корзина заполнена случайными предметами: добавлено <green><count> <white>записей.");
		cd.putDefault("INFO_FILL_INVALID_NUMBER", "<white>Неверное число. Использование: <green>/trashchest fill <gray><число>");
		cd.putDefault("INFO_CONTAINER_ADDED", "<white>Контейнер добавлен в список.</white>");
		cd.putDefault("INFO_CONTAINER_LIST_HEADER", "<white>Локации контейнеров - страница <pagenumber> / <allpages></white>");
		cd.putDefault("INFO_CONTAINER_LIST_ENTRY", "<gray><loc></gray>");
		cd.putDefault("INFO_CONTAINER_LIST_EMPTY", "<white>Нет сконфигурированных локаций контейнеров.</white>");
		cd.putDefault("INFO_CONTAINER_REMOVED", "<white>Контейнер удалён из списка.</white>");
		cd.putDefault("INFO_CONTAINER_ALREADY_EXISTS", "<white>Этот контейнер уже присутствует в списке активных контейнеров.</white>");
		cd.putDefault("INFO_CONTAINER_NOT_FOUND", "<white>Этот контейнер отсутствует в списке активных контейнеров.</white>");
		cd.putDefault("INFO_MUST_LOOK_AT_BLOCK", "<white>Вы должны смотреть на блок.</white>");
		cd.putDefault("INV_NAV_PAGENUMBER", "<dark_aqua>Страница <pagenumber> / <allpages>");
		// The version entry carries a translated comment string, the last key of the last set.
		cd.putDefault("CONFIG_VERSION", 1, "Не изменяйте эту строку");
		return cd;
	}
}
