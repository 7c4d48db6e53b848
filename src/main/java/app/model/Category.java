/*
 * Lists the drawer pages in menu order. Each constant carries its menu id, the raw resource for
 * its items, and the string resources for its group and page names. fromRawId maps a resource back
 * to its page. assignTitles copies whatever the AppStrings tutorial fields hold when it is called,
 * so later changes there reach the pages only if it runs again.
 */
package app.model;

import strings.AppStrings;

import raltalix.skyrimconsole.R;

/**
 * The pages of the drawer. Each has its menu item, the raw resource its items are read from (the
 * custom page reads the database and keeps its set under key 0), its group name and its own name,
 * and the header text shown above its list.
 */
public enum Category {
    /**
     * rawId 0 marks the database-backed page, so fromRawId(0) returns CUSTOM_ITEMS; both custom
     * pages use page_none as their sub-name.
     */
    CUSTOM_ITEMS(R.id.nav_custom_items, 0, R.string.page_custom_items, R.string.page_none),
    CUSTOM_ENCHANTS(R.id.nav_custom_enchants, R.raw.custom_enchants, R.string.page_custom_enchants, R.string.page_none),
    CMD_TOGGLE(R.id.nav_cmd_toggle, R.raw.cmd_toggle, R.string.group_commands, R.string.page_cmd_toggle),
    CMD_PLAYER(R.id.nav_cmd_player, R.raw.cmd_player, R.string.group_commands, R.string.page_cmd_player),
    CMD_SCRIPTING(R.id.nav_cmd_scripting, R.raw.cmd_scripting, R.string.group_commands, R.string.page_cmd_scripting),
    CMD_LAUNCH(R.id.nav_cmd_launch, R.raw.cmd_launch, R.string.group_commands, R.string.page_cmd_launch),
    CMD_SAVES(R.id.nav_cmd_saves, R.raw.cmd_saves, R.string.group_commands, R.string.page_cmd_saves),
    CMD_MODS(R.id.nav_cmd_mods, R.raw.cmd_mods, R.string.group_commands, R.string.page_cmd_mods),
    IDS_ITEMS(R.id.nav_ids_items, R.raw.ids_items, R.string.group_ids, R.string.page_ids_items),
    IDS_PERKS(R.id.nav_ids_perks, R.raw.ids_perks, R.string.group_ids, R.string.page_ids_perks),
    IDS_SHOUTS(R.id.nav_ids_shouts, R.raw.ids_shouts, R.string.group_ids, R.string.page_ids_shouts),
    IDS_SPELLS(R.id.nav_ids_spells, R.raw.ids_spells, R.string.group_ids, R.string.page_ids_spells),
    IDS_NPCS(R.id.nav_ids_npcs, R.raw.ids_npcs, R.string.group_ids, R.string.page_ids_npcs),
    IDS_LOCATIONS(R.id.nav_ids_locations, R.raw.ids_locations, R.string.group_ids, R.string.page_ids_locations),
    IDS_QUESTS(R.id.nav_ids_quests, R.raw.ids_quests, R.string.group_ids, R.string.page_ids_quests),
    IDS_OTHER(R.id.nav_ids_other, R.raw.ids_other, R.string.group_ids, R.string.page_ids_other);

    public final int navId;
    public final int rawId;
    public final int nameRes;
    public final int subNameRes;
    /**
     * The only mutable field, shared by every user of the constant. It is null until assignTitles
     * runs.
     */
    public CharSequence title;

    Category(int navId, int rawId, int nameRes, int subNameRes) {
        this.navId = navId;
        this.rawId = rawId;
        this.nameRes = nameRes;
        this.subNameRes = subNameRes;
    }

    /**
     * Searches in declaration order and returns the first match, or null when no page has that id.
     */
    public static Category fromRawId(int rawId) {
        for (Category category : values()) {
            if (category.rawId == rawId) return category;
        }
        return null;
    }

    /**
     * Gives each page the loaded tutorial text of its kind as its header text.
     */
    public static void assignTitles() {
        // The specific CMD_ pages are tested before the prefix, so CMD_TOGGLE and CMD_PLAYER get
        // the general commands text, while CUSTOM_ENCHANTS and every IDS_ page fall through to the
        // forms text.
        for (Category category : values()) {
            if (category == CUSTOM_ITEMS) category.title = AppStrings.tutorialCustom;
            else if (category == CMD_SCRIPTING) category.title = AppStrings.tutorialScripting;
            else if (category == CMD_LAUNCH) category.title = AppStrings.tutorialLaunch;
            else if (category == CMD_SAVES) category.title = AppStrings.tutorialSaves;
            else if (category == CMD_MODS) category.title = AppStrings.tutorialMod;
            else if (category.name().startsWith("CMD_")) category.title = AppStrings.tutorialCommands;
            else category.title = AppStrings.tutorialForms;
        }
    }
}
