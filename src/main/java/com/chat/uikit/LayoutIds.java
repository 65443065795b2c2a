/*
 * Maps code-side names to layout resource ids, so bindings and adapters inflate layouts through
 * these constants. Each value is only a copy of an R.layout id. Renaming a constant leaves the
 * file untouched, and renaming a file means changing the R reference here. Some names are
 * camelCase and some snake_case, but every target file is snake_case. The private constructor
 * keeps the class from being instantiated.
 */
package com.chat.uikit;

/**
 * The layouts that bindings inflate, under the names the code gives them; the files are snake_case.
 */
public final class LayoutIds {
    /**
     * Each constant here is one layout id; none is computed, so the order of the list carries no
     * meaning.
     */
    public static final int main = R.layout.main;
    public static final int info_row = R.layout.info_row;
    /**
     * A camelCase constant still points at a snake_case file, for example avatarList at
     * avatar_list and chatInput at chat_input.
     */
    public static final int avatarList = R.layout.avatar_list;
    public static final int card_row = R.layout.card_row;
    public static final int chatInput = R.layout.chat_input;
    public static final int chat_item = R.layout.chat_item;
    public static final int chatSearch = R.layout.chat_search;
    public static final int contact_item = R.layout.contact_item;
    /**
     * contact_item2, search_bar2, settings2 and refresh_list3 each reference a separate layout
     * file of their own, not a variant derived from the unnumbered one.
     */
    public static final int contact_item2 = R.layout.contact_item2;
    public static final int contacts = R.layout.contacts;
    public static final int fragment_search = R.layout.fragment_search;
    public static final int fragment_settings = R.layout.fragment_settings;
    public static final int image_buttons = R.layout.image_buttons;
    public static final int inputWithLabel = R.layout.input_with_label;
    public static final int item_avatar = R.layout.item_avatar;
    public static final int item_user = R.layout.item_user;
    public static final int list_page = R.layout.list_page;
    public static final int mine = R.layout.mine;
    public static final int profileDetail = R.layout.profile_detail;
    public static final int profileEdit = R.layout.profile_edit;
    public static final int profile_settings = R.layout.profile_settings;
    public static final int progressButton = R.layout.progress_button;
    public static final int recyclerList = R.layout.recycler_list;
    public static final int refresh_avatar = R.layout.refresh_avatar;
    /**
     * refresh_list is also exported as refreshList further down; both constants hold the same id.
     */
    public static final int refresh_list = R.layout.refresh_list;
    public static final int refresh_list3 = R.layout.refresh_list3;
    public static final int refreshLoading = R.layout.refresh_loading;
    public static final int searchBar = R.layout.search_bar;
    public static final int search_bar2 = R.layout.search_bar2;
    public static final int search = R.layout.search;
    public static final int search_input = R.layout.search_input;
    public static final int search_page = R.layout.search_page;
    public static final int section_list = R.layout.section_list;
    public static final int settings = R.layout.settings;
    public static final int settings2 = R.layout.settings2;
    public static final int side_bar_list = R.layout.side_bar_list;
    public static final int single_image = R.layout.single_image;
    public static final int singleInput = R.layout.single_input;
    public static final int textList = R.layout.text_list;
    public static final int user_profile = R.layout.user_profile;
    /**
     * The entries from here down cover media messages, forms, paged lists, the wallet ledger,
     * payment password, red packet screens, the chat function panel, member and friend pickers,
     * and switch settings.
     */
    public static final int item_media_message = R.layout.item_media_message;
    public static final int input_form = R.layout.input_form;
    public static final int fragment_paged_list = R.layout.fragment_paged_list;
    public static final int item_wallet_ledger = R.layout.item_wallet_ledger;
    public static final int action_panel = R.layout.action_panel;
    public static final int dialog_payment_password = R.layout.dialog_payment_password;
    public static final int profile = R.layout.profile;
    public static final int item_redpacket_record = R.layout.item_redpacket_record;
    public static final int redpacket_range_sheet = R.layout.redpacket_range_sheet;
    /**
     * This is the same R.layout.refresh_list as refresh_list above, so either name inflates the
     * same file.
     */
    public static final int refreshList = R.layout.refresh_list;
    public static final int chat_function_layout = R.layout.chat_function_layout;
    public static final int search_item_layout = R.layout.search_item_layout;
    /**
     * chat_function_layout is the panel and chat_function_item is a single cell inside it; the two
     * are separate files.
     */
    public static final int chat_function_item = R.layout.chat_function_item;
    public static final int page_indicator_item = R.layout.page_indicator_item;
    public static final int member_search_item = R.layout.member_search_item;
    public static final int dualList = R.layout.dual_list;
    public static final int switch_settings = R.layout.switch_settings;
    public static final int item_group_member = R.layout.item_group_member;
    public static final int item_selected_friend = R.layout.item_selected_friend;
    public static final int item_selected_search = R.layout.item_selected_search;
    /**
     * form_options and the three redpacket entries below it are independent layouts;
     * itemRedpacketClaim maps to item_redpacket_claim.
     */
    public static final int form_options = R.layout.form_options;
    public static final int redpacket_dialog = R.layout.redpacket_dialog;
    public static final int redpacket_detail = R.layout.redpacket_detail;
    public static final int itemRedpacketClaim = R.layout.item_redpacket_claim;

    private LayoutIds() {
    }
}
