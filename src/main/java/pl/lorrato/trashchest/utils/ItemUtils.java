/*
 * Turns item stacks to and from text and packs whole inventories into one semicolon-separated
 * string. Each item is written through Bukkit's YAML serialization under the key i and then
 * Base64-encoded, and decoding reverses this, returning null instead of throwing on bad input.
 * Inventory strings mark empty slots with NULL, and the readers expect 41 player slots or 27 ender
 * chest slots.
 */
package pl.lorrato.trashchest.utils;

import jakarta.xml.bind.DatatypeConverter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class ItemUtils {
	public static String encodeItem(ItemStack itemStack) {
		YamlConfiguration config = new YamlConfiguration();
		config.set("i", itemStack);

		// Base64 keeps the multi-line YAML free of semicolons and line breaks, so it can sit
		// between the separators used by toString.
		return DatatypeConverter.printBase64Binary(config.saveToString().getBytes(StandardCharsets.UTF_8));
	}

	public static ItemStack decodeItem(String string) {
		YamlConfiguration config = new YamlConfiguration();
		
		String yamlStr = null;
		
		try {
			yamlStr = new String(DatatypeConverter.parseBase64Binary(string), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
		
		try {
			// Look for the declared material in the YAML text and reject
			// unknown or non-item materials before the config is loaded.
			Pattern p = Pattern.compile("(?m)^[ \t]*(?:type|material):\\s*([A-Z0-9_]+)");
			Matcher m = p.matcher(yamlStr);
			// If no type or material line is found, this check is skipped and loading goes ahead.
			if (m.find()) {
				String matName = m.group(1);
				try {
					Material mat = Material.valueOf(matName);
					if (!mat.isItem()) {
						return null;
					}
				} catch (IllegalArgumentException ex) {
					return null;
				}
			}
		} catch (Exception e) {
			// don't fail loudly here if regex check is not possible
		}

		try {
			config.loadFromString(yamlStr);
		} catch (Exception e) {
			return null;
		}

		try {
			// Returns null when the loaded YAML holds no item under i.
			return config.getItemStack("i", null);
		} catch (Exception e) {
			return null;
		}
	}

	public static String toString(ItemStack[] contents) {
		StringBuilder inv_str = new StringBuilder();
		List<ItemStack> list = Arrays.asList(contents);

		for (Iterator<ItemStack> it = list.iterator(); it.hasNext();) {
			ItemStack is = it.next();
			// Null and AIR slots both become the NULL marker, and both read back as an AIR stack.
			if (is != null && is.getType() != Material.AIR) {
				String item_str = ItemUtils.encodeItem(is);
				inv_str.append(item_str);
			} else {
				inv_str.append("NULL");
			}
			if (it.hasNext()) {
				inv_str.append(";");
			}
		}
		String inv_text = inv_str.toString();

		if (inv_text.endsWith(";")) {
			inv_text = inv_text.substring(0, inv_text.length() - 1);
		}

		return inv_text;
	}

	public static ItemStack[] getPlayerInv(String inv_text) {
		if (inv_text == null) {
			return null;
		}

		ItemStack[] contents = new ItemStack[41];
		// split drops trailing empty strings; each part is either NULL, matched
		// case-insensitively, or a Base64 item, and a part that fails to decode leaves a null
		// slot.
		String[] parts = inv_text.split(";");

		for (int i = 0; i < 41; ++i) {
			String item_str = parts[i];
			if (item_str.equalsIgnoreCase("NULL")) {
				contents[i] = new ItemStack(Material.AIR);
			} else {
				contents[i] = ItemUtils.decodeItem(item_str);
			}
		}

		return contents;
	}

	public static ItemStack[] getEmptyPlayerInvContents() {
		ItemStack[] contents = new ItemStack[41];
		for (int i = 0; i < 41; i++) {
			contents[i] = new ItemStack(Material.AIR);
		}
		return contents;
	}

	public static ItemStack[] getEnderchestInv(String inv_text) {
		if (inv_text == null) {
			return null;
		}

		ItemStack[] contents = new ItemStack[27];
		String[] parts = inv_text.split(";");

		for (int i = 0; i < 27; ++i) {
			String item_str = parts[i];
			if (item_str.equalsIgnoreCase("NULL")) {
				contents[i] = new ItemStack(Material.AIR);
			} else {
				contents[i] = ItemUtils.decodeItem(item_str);
			}
		}

		return contents;
	}

	public static int getOptimalInventoryPageSize(int default_size) {
		int players_count = Bukkit.getOnlinePlayers().size();

		// enough full rows for the online players plus one extra row
		if (players_count <= 9) {
			return 18;
		} else if (players_count <= 18) {
			return 27;
		} else if (players_count <= 27) {
			return 36;
		} else if (players_count <= 36) {
			return 45;
		}

		// Beyond 36 players the caller's size is used only if it is a multiple of 9, so 40 players
		// with 50 requested gives 54, and with 45 requested gives 45.
		if (default_size % 9 != 0) {
			return 54;
		}
		return default_size;
	}

}
