package pl.lorrato.trashchest.managers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.StoredItem;

/**
 * Main class that handles custom items creation and usage in the plugin's menus.
 */
public class MenuItemsManager {

    /**
     * The item fields are templates, and the getters hand out clones or modified copies of them.
     */
    private TrashChest plugin;
    private ItemStack mainMenuAddItem;
    private ItemStack mainMenuHelpItem;
    private ItemStack mainMenuCountItem;
    private ItemStack exitItem;
    private ItemStack pageItem;

    public MenuItemsManager(TrashChest plugin) {
    	this.plugin = plugin;
    }

    /**
     * Main method that builds menu items using materials from settings and names/lore from messages.
     */
    public void loadHardItems() {
        //main menu add item
        mainMenuAddItem = new ItemStack(plugin.getSettings().ADD_ITEM);
        // loadHardItems must run before any getter here, because the templates stay null until
        // then. The edited meta only takes effect once it is put back with setItemMeta, since
        // getItemMeta returns a copy.
        ItemMeta mainMenuAddItemMeta = mainMenuAddItem.getItemMeta();
        mainMenuAddItemMeta = plugin.getItemMetaEditor().setDisplayName(mainMenuAddItemMeta, plugin.getMessages().ADD_ITEM_NAME);
        mainMenuAddItem.setItemMeta(mainMenuAddItemMeta);

        //main menu help item
        mainMenuHelpItem = new ItemStack(plugin.getSettings().MAIN_HELP_ITEM);
        ItemMeta mainMenuHelpItemMeta = mainMenuHelpItem.getItemMeta();
        mainMenuHelpItemMeta = plugin.getItemMetaEditor().setDisplayName(mainMenuHelpItemMeta, plugin.getMessages().MAIN_HELP_ITEM_NAME);
        mainMenuHelpItemMeta = plugin.getItemMetaEditor().setLore(mainMenuHelpItemMeta, plugin.getMessages().MAIN_HELP_ITEM_LORE);
        mainMenuHelpItem.setItemMeta(mainMenuHelpItemMeta);

        //main menu count item
        mainMenuCountItem = new ItemStack(plugin.getSettings().COUNT_ITEM);
        ItemMeta mainMenuCountItemMeta = mainMenuCountItem.getItemMeta();
        mainMenuCountItemMeta = plugin.getItemMetaEditor().setDisplayName(mainMenuCountItemMeta, plugin.getMessages().COUNT_ITEM_NAME);
        mainMenuCountItem.setItemMeta(mainMenuCountItemMeta);

        exitItem = new ItemStack(plugin.getSettings().EXIT_ITEM);
        ItemMeta exitItemMeta = exitItem.getItemMeta();
        exitItemMeta = plugin.getItemMetaEditor().setDisplayName(exitItemMeta, plugin.getMessages().EXIT_ITEM_NAME);
        exitItem.setItemMeta(exitItemMeta);

        pageItem = new ItemStack(plugin.getSettings().PAGE_ITEM);
        ItemMeta pageItemMeta = pageItem.getItemMeta();
        // The page template keeps the unreplaced placeholders. getNavPageItem returns it unchanged
        // when given a negative page number.
        pageItemMeta = plugin.getItemMetaEditor().setDisplayName(pageItemMeta, plugin.getMessages().INV_NAV_PAGENUMBER);
        pageItem.setItemMeta(pageItemMeta);
    }

    /**
     * Gets item that represents exit keybind from menus.
     * @return exit {@link ItemStack}.
     */
    public ItemStack getExitItem() {
        return exitItem.clone();
    }

    /**
     * Gets item that represents add keybind from main menu.
     * @return add {@link ItemStack}.
     * @see Managers#getMenuItemsManager()
     */
    public ItemStack getAddItem() {
        return mainMenuAddItem.clone();
    }

    /**
     * Gets item that represents page navigation item in inventory.
     * @param newPageNumber - page number to put in item's name.
     * @param allPages - all pages to put in item's name.
     * @return page navigation {@link ItemStack}.
     * @see Managers#getMenuItemsManager()
     */
    public ItemStack getNavPageItem(int newPageNumber, int allPages) {
        /*
            If the new page number is less than 0, just return the item with no changes
         */
        if(newPageNumber < 0)
            return pageItem.clone();

        // The template is cloned so its placeholders survive for later calls. For example, "Page
        // <pagenumber>/<allpages>" with 2 and 5 gives "Page 2/5".
        ItemStack pageItemWithPageNumber = pageItem.clone();
        ItemMeta pageItemMeta = pageItemWithPageNumber.getItemMeta();
        pageItemMeta = plugin.getItemMetaEditor().setDisplayName(pageItemMeta, plugin.getMessages().INV_NAV_PAGENUMBER
                .replace("<pagenumber>", String.valueOf(newPageNumber))
                .replace("<allpages>", String.valueOf(allPages)));
        // Only the numbered variant gets the INV_PAGE_LORE lore.
        List<String> pageItemLore = plugin.getMessages().INV_PAGE_LORE;
        pageItemMeta = plugin.getItemMetaEditor().setLore(pageItemMeta, pageItemLore);
        pageItemWithPageNumber.setItemMeta(pageItemMeta);
        return pageItemWithPageNumber;
    }

    /**
     * Getting NoPerms item based on given item.
     * @param item - item to get no perms items.
     * @return {@link ItemStack} of given item with no perms modifications such as NO_PERMISSION lore line.
     */
    public ItemStack getNoPermsItem(ItemStack item) {
        // This changes the given item itself, not a clone, and returns that same instance. The
        // duplicate check means calling it again does not add the NO_PERMISSION line twice.
        ItemMeta itemMeta = item.getItemMeta();
        List<String> lore;
        if (!itemMeta.hasLore()) {
            lore = new ArrayList<>();
        } else {
            lore = itemMeta.getLore();
        }
        boolean alreadyContainsNoPermsMessage = false;
        for (String line : lore) {
            if (line.equals(plugin.getMessages().NO_PERMISSION)) {
                alreadyContainsNoPermsMessage = true;
            }
        }
        if (!alreadyContainsNoPermsMessage) {
            lore.add(plugin.getMessages().NO_PERMISSION);
        }
        itemMeta = plugin.getItemMetaEditor().setLore(itemMeta, lore);
        item.setItemMeta(itemMeta);
        return item;
    }

    /**
     * Getting Confirm item based on given item.
     * @param item - item to get confirm items.
     * @return {@link ItemStack} of given item with confirm modifications such as INV_ACTIONCONFIRM lore line.
     */
    public ItemStack getConfirmItem(ItemStack item) {
        // This works the same way as getNoPermsItem. The given item is changed in place, and
        // INV_ACTIONCONFIRM is added at most once.
        ItemMeta itemMeta = item.getItemMeta();
        List<String> lore;
        if (!itemMeta.hasLore()) {
            lore = new ArrayList<>();
        } else {
            lore = itemMeta.getLore();
        }
        boolean alreadyContainsConfirmationRequiredMessage = false;
        for (String line : lore) {
            if (line.equals(plugin.getMessages().INV_ACTIONCONFIRM)) {
                alreadyContainsConfirmationRequiredMessage = true;
            }
        }
        if (!alreadyContainsConfirmationRequiredMessage) {
            lore.add(plugin.getMessages().INV_ACTIONCONFIRM);
        }
        itemMeta = plugin.getItemMetaEditor().setLore(itemMeta, lore);
        item.setItemMeta(itemMeta);
        return item;
    }

    /**
     * Gets count info item for main menu with the current stored items count in its lore.
     * @return {@link ItemStack} of main menu count item.
     */
    public ItemStack getCountItem() {
        ItemStack finalCountItem = mainMenuCountItem.clone();
        ItemMeta finalCountItemMeta = finalCountItem.getItemMeta();
        List<String> finalCountItemLore = new ArrayList<>();
        int i = 0;
        for (String line : plugin.getMessages().COUNT_ITEM_LORE) {
            // replaceAll treats "<count>" as a regex, but it has no special characters, so it
            // matches literally. The count is read again for each lore line.
            finalCountItemLore.add(i, line.replaceAll("<count>", String.valueOf(plugin.getManagers().getStoredItemsManager().getItemsCount())));
            i++;
        }
        plugin.getItemMetaEditor().setLore(finalCountItemMeta, finalCountItemLore);
        finalCountItem.setItemMeta(finalCountItemMeta);
        return finalCountItem;
    }

    /**
     * Gets help/info item for main menu.
     * @return {@link ItemStack} of main menu help item.
     */
    public ItemStack getMainMenuHelpItem() {
        return mainMenuHelpItem.clone();
    }

    /**
     * Gets stored item representation which is the item that is actively stored in trash chest with it's insertion and expiration date.
     * @param item - {@link StoredItem} to get representation.
     * @return {@link ItemStack} of given stored item.
     * @see StoredItem
     */
    public ItemStack getStoredItemRepresentation(StoredItem item) {
        // A missing entry or item stack yields null, so callers must handle it.
        if (item == null || item.getItemStack() == null) {
            return null;
        }
        ItemStack is = item.getItemStack().clone();
        ItemMeta meta = is.getItemMeta();
        // The expiry is the insertion time plus the lifetime in milliseconds. For example, an
        // insertion at 1,000,000 with a lifetime of 86,400,000 gives 87,400,000.
        long expiryTime = item.getInsertionTime() + plugin.getSettings().ITEM_LIFETIME_MILLIS;
        String expiryTimeFormatted = plugin.getUtils().getDateUtils().getFormattedDate(expiryTime);
        String insertionTimeFormatted = plugin.getUtils().getDateUtils().getFormattedDate(item.getInsertionTime());
        List<String> lore = meta.getLore();

        if (lore == null) {
            lore = new ArrayList<>();
        }

        // The format lines are inserted at indexes 0, 1, …, so they appear above the item's own
        // lore. For example, existing lore [A, B] with format [X, Y] becomes [X, Y, A, B].
        List<String> to_add = new ArrayList<>(plugin.getMessages().TRASH_CHEST_ITEM_LORE_FORMAT);
        int i = 0;
        for (String line : to_add) {
            lore.add(i, line.replaceAll("<date>", insertionTimeFormatted).replaceAll("<expiry_date>", expiryTimeFormatted));
            i++;
        }
        meta = plugin.getItemMetaEditor().setLore(meta, lore);
        is.setItemMeta(meta);
        return is;
    }
}
