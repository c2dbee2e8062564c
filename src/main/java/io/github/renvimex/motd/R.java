package io.github.renvimex.motd;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ic_launcher_background = 0x7f06003d;

    public static int ic_launcher_background_catppuccin = 0x7f06003e;

    public static int ic_launcher_background_gruvbox = 0x7f06003f;

    public static int ic_launcher_background_light = 0x7f060040;

    public static int ic_launcher_background_mono = 0x7f060041;

    public static int ic_launcher_background_nord = 0x7f060042;

    public static int ic_launcher_background_terminal = 0x7f060043;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_discord = 0x7f080125;

    public static int ic_launcher_foreground = 0x7f080126;

    public static int ic_launcher_foreground_light = 0x7f080127;

    public static int ic_launcher_foreground_terminal = 0x7f080128;

    public static int ic_launcher_monochrome = 0x7f080129;

    public static int ic_notification_motd = 0x7f08012a;

    public static int ic_splash_logo = 0x7f08012b;

    public static int motd_logo_mark = 0x7f080182;

    public static int motd_onboarding_wordmark = 0x7f080183;

    public static int splash_window_background = 0x7f080195;
  }

  public static final class font {
    private font() {}

    public static int jetbrains_mono_italic_wght = 0x7f090000;

    public static int jetbrains_mono_wght = 0x7f090001;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_catppuccin = 0x7f0e0001;

    public static int ic_launcher_catppuccin_round = 0x7f0e0002;

    public static int ic_launcher_gruvbox = 0x7f0e0003;

    public static int ic_launcher_gruvbox_round = 0x7f0e0004;

    public static int ic_launcher_light = 0x7f0e0005;

    public static int ic_launcher_light_round = 0x7f0e0006;

    public static int ic_launcher_mono = 0x7f0e0007;

    public static int ic_launcher_mono_round = 0x7f0e0008;

    public static int ic_launcher_nord = 0x7f0e0009;

    public static int ic_launcher_nord_round = 0x7f0e000a;

    public static int ic_launcher_round = 0x7f0e000b;

    public static int ic_launcher_terminal = 0x7f0e000c;

    public static int ic_launcher_terminal_round = 0x7f0e000d;
  }

  public static final class plurals {
    private plurals() {}

    public static int ai_metadata_audio_seconds = 0x7f0f0000;

    public static int ai_model_count = 0x7f0f0001;

    public static int backup_preview_credentials_missing = 0x7f0f0002;

    public static int backup_preview_credentials_retained = 0x7f0f0003;

    public static int backup_preview_networks = 0x7f0f0004;

    public static int backup_replace_confirm_message = 0x7f0f0005;

    public static int badge_mention = 0x7f0f0006;

    public static int badge_mention_at_least = 0x7f0f0007;

    public static int badge_unread = 0x7f0f0008;

    public static int badge_unread_at_least = 0x7f0f0009;

    public static int channel_list_results = 0x7f0f000a;

    public static int channel_list_users = 0x7f0f000b;

    public static int channelinfo_members = 0x7f0f000c;

    public static int chat_member_count = 0x7f0f000d;

    public static int chat_new_messages_count = 0x7f0f000e;

    public static int chatlist_invitations_count = 0x7f0f000f;

    public static int chatlist_invitations_pending_count = 0x7f0f0010;

    public static int chatlist_remove_channels = 0x7f0f0011;

    public static int chatlist_remove_confirm_title = 0x7f0f0012;

    public static int chatlist_remove_queries = 0x7f0f0013;

    public static int chatlist_remove_servers = 0x7f0f0014;

    public static int chatlist_scroll_to_top_with_unread = 0x7f0f0015;

    public static int chatlist_selected_count = 0x7f0f0016;

    public static int folders_assigned_count = 0x7f0f0019;

    public static int gesture_editor_child_count = 0x7f0f001a;

    public static int mark_all_read_dialog_message = 0x7f0f001b;

    public static int network_settings_bouncer_identity_message = 0x7f0f001c;

    public static int network_settings_resync_fetched_chats = 0x7f0f001d;

    public static int network_settings_resync_fetched_messages = 0x7f0f001e;

    public static int notification_status_connected = 0x7f0f0040;

    public static int settings_auto_away_minutes = 0x7f0f001f;

    public static int settings_delivery_push_coverage = 0x7f0f0020;

    public static int settings_network_count = 0x7f0f0021;

    public static int settings_nick_count = 0x7f0f0022;

    public static int settings_upload_expiry_days = 0x7f0f0023;

    public static int settings_upload_expiry_hours = 0x7f0f0024;

    public static int settings_wallpaper_color_degrees = 0x7f0f0026;

    public static int upload_character_count = 0x7f0f0025;
  }

  public static final class raw {
    private raw() {}

    public static int chat_receive = 0x7f100000;

    public static int chat_send = 0x7f100001;

    public static int connection_state = 0x7f100002;

    public static int ghost_rows = 0x7f10000d;

    public static int onboarding_hero = 0x7f10000e;

    public static int reaction_burst = 0x7f10000f;

    public static int status_delivered = 0x7f100010;

    public static int status_failed = 0x7f100011;

    public static int sync_state = 0x7f100012;
  }

  public static final class string {
    private string() {}

    public static int about_blurb = 0x7f11001b;

    public static int about_diagnostic_logging = 0x7f11001c;

    public static int about_diagnostic_logging_summary = 0x7f11001d;

    public static int about_export_diagnostics = 0x7f11001e;

    public static int about_export_diagnostics_failure = 0x7f11001f;

    public static int about_export_diagnostics_success = 0x7f110020;

    public static int about_export_diagnostics_summary = 0x7f110021;

    public static int about_legal_notice = 0x7f110022;

    public static int about_license = 0x7f110023;

    public static int about_license_gpl = 0x7f110024;

    public static int about_license_url = 0x7f110025;

    public static int about_project_section = 0x7f110026;

    public static int about_support_section = 0x7f110027;

    public static int about_title = 0x7f110028;

    public static int account_reminder_message = 0x7f110029;

    public static int account_reminder_not_now = 0x7f11002a;

    public static int account_setup_account = 0x7f11002b;

    public static int account_setup_code = 0x7f11002c;

    public static int account_setup_create = 0x7f11002d;

    public static int account_setup_creating = 0x7f11002e;

    public static int account_setup_email_optional = 0x7f11002f;

    public static int account_setup_email_required = 0x7f110030;

    public static int account_setup_help = 0x7f110031;

    public static int account_setup_libera_email_help = 0x7f110032;

    public static int account_setup_new_verification = 0x7f110033;

    public static int account_setup_oftc_verified = 0x7f110034;

    public static int account_setup_oftc_verify_help = 0x7f110035;

    public static int account_setup_open_verification = 0x7f110036;

    public static int account_setup_signing_in = 0x7f110037;

    public static int account_setup_success = 0x7f110038;

    public static int account_setup_title = 0x7f110039;

    public static int account_setup_verify = 0x7f11003a;

    public static int account_setup_verify_help = 0x7f11003b;

    public static int action_add = 0x7f11003c;

    public static int action_back = 0x7f11003d;

    public static int action_cancel = 0x7f11003e;

    public static int action_continue = 0x7f11003f;

    public static int action_delete = 0x7f110040;

    public static int action_disable = 0x7f110041;

    public static int action_dismiss = 0x7f110042;

    public static int action_edit = 0x7f110043;

    public static int action_enable = 0x7f110044;

    public static int action_more = 0x7f110045;

    public static int action_ok = 0x7f110046;

    public static int action_refresh = 0x7f110047;

    public static int action_save = 0x7f110048;

    public static int action_search = 0x7f110049;

    public static int action_select_all = 0x7f11004a;

    public static int action_send = 0x7f11004b;

    public static int action_unselect_all = 0x7f11004c;

    public static int add_network_connect_save = 0x7f11004d;

    public static int add_network_details_section = 0x7f11004e;

    public static int add_network_duplicate = 0x7f11004f;

    public static int add_network_edit = 0x7f110050;

    public static int add_network_failed = 0x7f110051;

    public static int add_network_kind_bouncer = 0x7f110052;

    public static int add_network_kind_network = 0x7f110053;

    public static int add_network_plaintext_continue = 0x7f110054;

    public static int add_network_plaintext_message = 0x7f110055;

    public static int add_network_plaintext_title = 0x7f110056;

    public static int add_network_preset_custom = 0x7f110057;

    public static int add_network_preset_custom_desc = 0x7f110058;

    public static int add_network_preset_detail = 0x7f110059;

    public static int add_network_preset_legacy = 0x7f11005a;

    public static int add_network_preset_libera_motd = 0x7f11005b;

    public static int add_network_preset_plain_endpoint = 0x7f11005c;

    public static int add_network_preset_section = 0x7f11005d;

    public static int add_network_preset_secure = 0x7f11005e;

    public static int add_network_preset_tls_endpoint = 0x7f11005f;

    public static int add_network_preset_unencrypted = 0x7f110060;

    public static int add_network_retry = 0x7f110061;

    public static int add_network_save_anyway = 0x7f110062;

    public static int add_network_testing = 0x7f110063;

    public static int add_network_title = 0x7f110064;

    public static int add_network_type_section = 0x7f110065;

    public static int agent_context_catch_up = 0x7f110066;

    public static int agent_context_empty = 0x7f110067;

    public static int agent_context_failed = 0x7f110068;

    public static int agent_context_no_context = 0x7f110069;

    public static int agent_context_pending = 0x7f11006a;

    public static int agent_context_picker_title = 0x7f11006b;

    public static int agent_context_resume = 0x7f11006c;

    public static int agent_context_target_unavailable = 0x7f11006d;

    public static int agent_context_thread = 0x7f11006e;

    public static int agent_context_title = 0x7f11006f;

    public static int agent_context_too_large = 0x7f110070;

    public static int agent_context_warning = 0x7f110071;

    public static int agentwire_context_bytes = 0x7f110072;

    public static int agentwire_context_discard = 0x7f110073;

    public static int agentwire_context_keep = 0x7f110074;

    public static int agentwire_context_not_ready = 0x7f110075;

    public static int agentwire_context_placeholder = 0x7f110076;

    public static int agentwire_context_resume = 0x7f110077;

    public static int agentwire_context_review = 0x7f110078;

    public static int agentwire_context_selected = 0x7f110079;

    public static int agentwire_context_session_needed = 0x7f11007a;

    public static int agentwire_context_source = 0x7f11007b;

    public static int agentwire_context_warning = 0x7f11007c;

    public static int ai_active_model = 0x7f11007d;

    public static int ai_active_model_ready = 0x7f11007e;

    public static int ai_advanced_settings = 0x7f11007f;

    public static int ai_advanced_settings_summary = 0x7f110080;

    public static int ai_caches_cleared = 0x7f110081;

    public static int ai_choose_active_model = 0x7f110082;

    public static int ai_choose_model_first = 0x7f110083;

    public static int ai_clear_caches = 0x7f110084;

    public static int ai_clear_caches_summary = 0x7f110085;

    public static int ai_clearing_caches = 0x7f110086;

    public static int ai_cpu_threads = 0x7f110087;

    public static int ai_delete_model = 0x7f110088;

    public static int ai_delete_model_message = 0x7f110089;

    public static int ai_delete_model_summary = 0x7f11008a;

    public static int ai_delete_model_title = 0x7f11008b;

    public static int ai_enable_feature = 0x7f11008c;

    public static int ai_error_atomic_install = 0x7f11008d;

    public static int ai_error_cache_clear = 0x7f11008e;

    public static int ai_error_corrupt_model = 0x7f11008f;

    public static int ai_error_deletion = 0x7f110090;

    public static int ai_error_insufficient_space = 0x7f110091;

    public static int ai_error_internal = 0x7f110092;

    public static int ai_error_invalid_format = 0x7f110093;

    public static int ai_error_invalid_settings = 0x7f110094;

    public static int ai_error_language = 0x7f110095;

    public static int ai_error_model_not_found = 0x7f110096;

    public static int ai_error_model_not_ready = 0x7f110097;

    public static int ai_error_native_out_of_memory = 0x7f110098;

    public static int ai_error_persistence = 0x7f110099;

    public static int ai_error_runtime = 0x7f11009a;

    public static int ai_error_source_open = 0x7f11009b;

    public static int ai_error_source_permission = 0x7f11009c;

    public static int ai_error_source_read = 0x7f11009d;

    public static int ai_error_storage_write = 0x7f11009e;

    public static int ai_error_threads_range = 0x7f11009f;

    public static int ai_error_too_large = 0x7f1100a0;

    public static int ai_error_truncated_model = 0x7f1100a1;

    public static int ai_error_unsupported_architecture = 0x7f1100a2;

    public static int ai_error_unsupported_role = 0x7f1100a3;

    public static int ai_hide = 0x7f1100a4;

    public static int ai_import_model = 0x7f1100a5;

    public static int ai_import_model_summary = 0x7f1100a6;

    public static int ai_import_progress_of = 0x7f1100a7;

    public static int ai_import_progress_unknown = 0x7f1100a8;

    public static int ai_initial_prompt = 0x7f1100a9;

    public static int ai_initial_prompt_summary = 0x7f1100aa;

    public static int ai_labs_title = 0x7f1100ab;

    public static int ai_link_openai_whisper = 0x7f1100ac;

    public static int ai_link_openai_whisper_summary = 0x7f1100ad;

    public static int ai_link_whisper_cpp = 0x7f1100ae;

    public static int ai_link_whisper_cpp_summary = 0x7f1100af;

    public static int ai_local_disclosure = 0x7f1100b0;

    public static int ai_metadata_cpu_threads = 0x7f1100b1;

    public static int ai_metadata_multilingual = 0x7f1100b2;

    public static int ai_metadata_single_language = 0x7f1100b3;

    public static int ai_model_assigned = 0x7f1100b4;

    public static int ai_model_assigned_to = 0x7f1100b5;

    public static int ai_model_deleted = 0x7f1100b6;

    public static int ai_model_imported = 0x7f1100b7;

    public static int ai_model_imported_at = 0x7f1100b8;

    public static int ai_model_library = 0x7f1100b9;

    public static int ai_model_library_empty = 0x7f1100ba;

    public static int ai_model_library_summary = 0x7f1100bb;

    public static int ai_model_not_assigned = 0x7f1100bc;

    public static int ai_model_responsibility = 0x7f1100bd;

    public static int ai_model_setup_required = 0x7f1100be;

    public static int ai_model_sha256 = 0x7f1100bf;

    public static int ai_no_model = 0x7f1100c0;

    public static int ai_open_model_library = 0x7f1100c1;

    public static int ai_open_model_library_summary = 0x7f1100c2;

    public static int ai_recommended_transcription = 0x7f1100c3;

    public static int ai_role_transcription = 0x7f1100c4;

    public static int ai_settings_saved = 0x7f1100c5;

    public static int ai_show = 0x7f1100c6;

    public static int ai_storage_section = 0x7f1100c7;

    public static int ai_text_add_style = 0x7f1107c2;

    public static int ai_text_apply = 0x7f1107c3;

    public static int ai_text_close = 0x7f1107c4;

    public static int ai_text_copy = 0x7f1107c5;

    public static int ai_text_incomplete_notice = 0x7f1107c6;

    public static int ai_text_language_name = 0x7f1107c7;

    public static int ai_text_manage_styles = 0x7f1107c8;

    public static int ai_text_open_setup = 0x7f1107c9;

    public static int ai_text_other_language = 0x7f1107ca;

    public static int ai_text_style_instruction = 0x7f1107cb;

    public static int ai_text_style_name = 0x7f1107cc;

    public static int ai_text_writing_style = 0x7f1107cd;

    public static int ai_transcription = 0x7f1100c8;

    public static int ai_transcription_language = 0x7f1100c9;

    public static int ai_transcription_language_summary = 0x7f1100ca;

    public static int ai_transcription_settings = 0x7f1100cb;

    public static int ai_transcription_settings_summary = 0x7f1100cc;

    public static int ai_transcription_summary = 0x7f1100cd;

    public static int ai_url_openai_whisper = 0x7f1100ce;

    public static int ai_url_whisper_cpp_models = 0x7f1100cf;

    public static int app_name = 0x7f1100d3;

    public static int auto_away_default_message = 0x7f1100d4;

    public static int avatar_clear_shared = 0x7f1100d5;

    public static int avatar_clear_shared_body = 0x7f1100d6;

    public static int avatar_clear_shared_title = 0x7f1100d7;

    public static int avatar_editor_action = 0x7f1100d8;

    public static int avatar_editor_title = 0x7f1100d9;

    public static int avatar_image_file = 0x7f1100da;

    public static int avatar_image_file_desc = 0x7f1100db;

    public static int avatar_import = 0x7f1100dc;

    public static int avatar_import_desc = 0x7f1100dd;

    public static int avatar_reset_local = 0x7f1100de;

    public static int avatar_result_failed = 0x7f1100df;

    public static int avatar_result_invalid = 0x7f1100e0;

    public static int avatar_result_local_only = 0x7f1100e1;

    public static int avatar_result_request_sent = 0x7f1100e2;

    public static int avatar_result_reset = 0x7f1100e3;

    public static int avatar_result_shared = 0x7f1100e4;

    public static int avatar_result_shared_cleared = 0x7f1100e5;

    public static int avatar_share = 0x7f1100e6;

    public static int avatar_upload = 0x7f1100e7;

    public static int avatar_upload_desc = 0x7f1100e8;

    public static int avatar_url = 0x7f1100e9;

    public static int avatar_url_desc = 0x7f1100ea;

    public static int avatar_url_invalid = 0x7f1100eb;

    public static int avatar_url_save = 0x7f1100ec;

    public static int backup_apply_action = 0x7f1100ed;

    public static int backup_apply_progress = 0x7f1100ee;

    public static int backup_choose_export_destination = 0x7f1100ef;

    public static int backup_choose_import_file = 0x7f1100f0;

    public static int backup_encrypted = 0x7f1100f1;

    public static int backup_error_export = 0x7f1100f2;

    public static int backup_error_import = 0x7f1100f3;

    public static int backup_error_invalid = 0x7f1100f4;

    public static int backup_error_oversized = 0x7f1100f5;

    public static int backup_error_password_corrupt = 0x7f1100f6;

    public static int backup_error_read = 0x7f1100f7;

    public static int backup_error_write = 0x7f1100f8;

    public static int backup_export_guidance = 0x7f1100f9;

    public static int backup_export_password = 0x7f1100fa;

    public static int backup_export_progress = 0x7f1100fb;

    public static int backup_export_success = 0x7f1100fc;

    public static int backup_export_title = 0x7f1100fd;

    public static int backup_export_with_credentials = 0x7f1100fe;

    public static int backup_export_with_credentials_desc = 0x7f1100ff;

    public static int backup_export_without_credentials = 0x7f110100;

    public static int backup_export_without_credentials_desc = 0x7f110101;

    public static int backup_import_guidance = 0x7f110102;

    public static int backup_import_merge = 0x7f110103;

    public static int backup_import_merge_desc = 0x7f110104;

    public static int backup_import_mode = 0x7f110105;

    public static int backup_import_password = 0x7f110106;

    public static int backup_import_replace = 0x7f110107;

    public static int backup_import_replace_desc = 0x7f110108;

    public static int backup_import_success = 0x7f110109;

    public static int backup_import_title = 0x7f11010a;

    public static int backup_none = 0x7f11010b;

    public static int backup_password_requirements = 0x7f11010c;

    public static int backup_plain = 0x7f11010d;

    public static int backup_preview_action = 0x7f11010e;

    public static int backup_preview_changes = 0x7f11010f;

    public static int backup_preview_credentials_included = 0x7f110110;

    public static int backup_preview_folders = 0x7f110111;

    public static int backup_preview_progress = 0x7f110112;

    public static int backup_preview_settings = 0x7f110113;

    public static int backup_preview_source = 0x7f110114;

    public static int backup_preview_title = 0x7f110115;

    public static int backup_replace_action = 0x7f110116;

    public static int backup_replace_confirm_action = 0x7f110117;

    public static int backup_replace_confirm_title = 0x7f110118;

    public static int backup_review_networks = 0x7f110119;

    public static int backup_selected_file = 0x7f11011a;

    public static int backup_settings_appearance = 0x7f11011b;

    public static int backup_settings_avatars = 0x7f11011c;

    public static int backup_settings_content_previews = 0x7f11011d;

    public static int backup_settings_general = 0x7f11011e;

    public static int backup_settings_gesture_menu = 0x7f11011f;

    public static int backup_settings_other = 0x7f110120;

    public static int backup_settings_replies = 0x7f110121;

    public static int backup_settings_separator = 0x7f110122;

    public static int backup_settings_uploads = 0x7f110123;

    public static int backup_settings_voice = 0x7f110124;

    public static int badge_unread_pending = 0x7f110125;

    public static int bouncer_account_identity = 0x7f110126;

    public static int bouncer_account_identity_help = 0x7f110127;

    public static int bouncer_account_upstream_auth = 0x7f110128;

    public static int bouncer_add = 0x7f110129;

    public static int bouncer_add_to_bouncer = 0x7f11012a;

    public static int bouncer_admin_server = 0x7f11012b;

    public static int bouncer_admin_server_help = 0x7f11012c;

    public static int bouncer_admin_users = 0x7f11012d;

    public static int bouncer_admin_users_help = 0x7f11012e;

    public static int bouncer_certfp_generate = 0x7f11012f;

    public static int bouncer_certfp_generate_message = 0x7f110130;

    public static int bouncer_certfp_generate_title = 0x7f110131;

    public static int bouncer_certfp_help = 0x7f110132;

    public static int bouncer_certfp_show = 0x7f110133;

    public static int bouncer_channel_delete_message = 0x7f110134;

    public static int bouncer_channel_delete_title = 0x7f110135;

    public static int bouncer_channel_detach_after = 0x7f110136;

    public static int bouncer_channel_detach_on = 0x7f110137;

    public static int bouncer_channel_detached = 0x7f110138;

    public static int bouncer_channel_duration_help = 0x7f110139;

    public static int bouncer_channel_editor = 0x7f11013a;

    public static int bouncer_channel_filter_help = 0x7f11013b;

    public static int bouncer_channel_reattach_on = 0x7f11013c;

    public static int bouncer_channel_relay_detached = 0x7f11013d;

    public static int bouncer_channels_configured = 0x7f11013e;

    public static int bouncer_channels_empty = 0x7f11013f;

    public static int bouncer_channels_help = 0x7f110140;

    public static int bouncer_commands_unverified = 0x7f110141;

    public static int bouncer_commands_verified = 0x7f110142;

    public static int bouncer_connect = 0x7f110143;

    public static int bouncer_console_command = 0x7f110144;

    public static int bouncer_console_empty = 0x7f110145;

    public static int bouncer_console_help = 0x7f110146;

    public static int bouncer_console_unverified = 0x7f110147;

    public static int bouncer_control_title = 0x7f110148;

    public static int bouncer_debug_disable = 0x7f110149;

    public static int bouncer_debug_enable = 0x7f11014a;

    public static int bouncer_debug_enable_title = 0x7f11014b;

    public static int bouncer_debug_enable_warning = 0x7f11014c;

    public static int bouncer_delete_confirm_message = 0x7f11014d;

    public static int bouncer_delete_confirm_title = 0x7f11014e;

    public static int bouncer_delete_from_bouncer = 0x7f11014f;

    public static int bouncer_field_address = 0x7f110150;

    public static int bouncer_field_auto_away = 0x7f110151;

    public static int bouncer_field_connect_commands = 0x7f110152;

    public static int bouncer_field_connect_commands_help = 0x7f110153;

    public static int bouncer_field_enabled = 0x7f110154;

    public static int bouncer_field_name = 0x7f110155;

    public static int bouncer_field_nick = 0x7f110156;

    public static int bouncer_keep_unchanged = 0x7f110157;

    public static int bouncer_kind_soju = 0x7f110158;

    public static int bouncer_kind_soju_desc = 0x7f110159;

    public static int bouncer_kind_znc = 0x7f11015a;

    public static int bouncer_kind_znc_desc = 0x7f11015b;

    public static int bouncer_network_create_help = 0x7f11015c;

    public static int bouncer_network_create_title = 0x7f11015d;

    public static int bouncer_network_preset = 0x7f11015e;

    public static int bouncer_network_update_help = 0x7f11015f;

    public static int bouncer_network_update_title = 0x7f110160;

    public static int bouncer_networks_help = 0x7f110161;

    public static int bouncer_offline_cached = 0x7f110162;

    public static int bouncer_password = 0x7f110163;

    public static int bouncer_probe_again = 0x7f110164;

    public static int bouncer_reset = 0x7f110165;

    public static int bouncer_sasl_reset_message = 0x7f110166;

    public static int bouncer_sasl_reset_title = 0x7f110167;

    public static int bouncer_sasl_set = 0x7f110168;

    public static int bouncer_sasl_set_title = 0x7f110169;

    public static int bouncer_server_notice = 0x7f11016a;

    public static int bouncer_server_notice_message = 0x7f11016b;

    public static int bouncer_server_notice_title = 0x7f11016c;

    public static int bouncer_server_notice_warning = 0x7f11016d;

    public static int bouncer_show_in_motd = 0x7f11016e;

    public static int bouncer_soju_login_guidance = 0x7f11016f;

    public static int bouncer_status = 0x7f110170;

    public static int bouncer_tab_account = 0x7f110171;

    public static int bouncer_tab_admin = 0x7f110172;

    public static int bouncer_tab_channels = 0x7f110173;

    public static int bouncer_tab_console = 0x7f110174;

    public static int bouncer_tab_networks = 0x7f110175;

    public static int bouncer_user_admin = 0x7f110176;

    public static int bouncer_user_create = 0x7f110177;

    public static int bouncer_user_create_title = 0x7f110178;

    public static int bouncer_user_delete_final_message = 0x7f110179;

    public static int bouncer_user_delete_final_title = 0x7f11017a;

    public static int bouncer_user_delete_help = 0x7f11017b;

    public static int bouncer_user_delete_title = 0x7f11017c;

    public static int bouncer_user_delete_type_name = 0x7f11017d;

    public static int bouncer_user_disable_password = 0x7f11017e;

    public static int bouncer_user_max_networks = 0x7f11017f;

    public static int bouncer_user_run = 0x7f110180;

    public static int bouncer_user_run_title = 0x7f110181;

    public static int bouncer_user_target = 0x7f110182;

    public static int bouncer_user_target_help = 0x7f110183;

    public static int bouncer_user_update_title = 0x7f110184;

    public static int bouncer_username = 0x7f110185;

    public static int bouncer_znc_login_guidance = 0x7f110186;

    public static int bouncer_znc_network = 0x7f110187;

    public static int bouncer_znc_no_slash = 0x7f110188;

    public static int cancel = 0x7f1107ce;

    public static int cert_trust_accept = 0x7f110190;

    public static int cert_trust_cancel = 0x7f110191;

    public static int cert_trust_changed_title = 0x7f110192;

    public static int cert_trust_changed_warning = 0x7f110193;

    public static int cert_trust_fingerprint = 0x7f110194;

    public static int cert_trust_host = 0x7f110195;

    public static int cert_trust_issuer = 0x7f110196;

    public static int cert_trust_message = 0x7f110197;

    public static int cert_trust_subject = 0x7f110198;

    public static int cert_trust_title = 0x7f110199;

    public static int cert_trust_valid_from = 0x7f11019a;

    public static int cert_trust_valid_to = 0x7f11019b;

    public static int channel_list_checking = 0x7f11019c;

    public static int channel_list_checking_message = 0x7f11019d;

    public static int channel_list_connecting = 0x7f11019e;

    public static int channel_list_connecting_message = 0x7f11019f;

    public static int channel_list_empty = 0x7f1101a0;

    public static int channel_list_empty_message = 0x7f1101a1;

    public static int channel_list_error_title = 0x7f1101a2;

    public static int channel_list_join = 0x7f1101a3;

    public static int channel_list_joined = 0x7f1101a4;

    public static int channel_list_joining = 0x7f1101a5;

    public static int channel_list_loading = 0x7f1101a6;

    public static int channel_list_offline = 0x7f1101a7;

    public static int channel_list_offline_message = 0x7f1101a8;

    public static int channel_list_popular = 0x7f1101a9;

    public static int channel_list_refresh = 0x7f1101aa;

    public static int channel_list_retry = 0x7f1101ab;

    public static int channel_list_root_cant_browse = 0x7f1101ac;

    public static int channel_list_search_action = 0x7f1101ad;

    public static int channel_list_search_hint = 0x7f1101ae;

    public static int channel_list_search_ready = 0x7f1101af;

    public static int channel_list_search_title = 0x7f1101b0;

    public static int channel_list_title = 0x7f1101b1;

    public static int channel_list_unavailable = 0x7f1101b2;

    public static int channelinfo_ban_also_kick = 0x7f1101b3;

    public static int channelinfo_ban_dialog_title = 0x7f1101b4;

    public static int channelinfo_ban_mask_examples = 0x7f1101b5;

    public static int channelinfo_ban_mask_help = 0x7f1101b6;

    public static int channelinfo_ban_mask_hint = 0x7f1101b7;

    public static int channelinfo_ban_persists = 0x7f1101b8;

    public static int channelinfo_ban_scope_custom = 0x7f1101b9;

    public static int channelinfo_ban_scope_host = 0x7f1101ba;

    public static int channelinfo_ban_scope_host_desc = 0x7f1101bb;

    public static int channelinfo_ban_scope_host_loading = 0x7f1101bc;

    public static int channelinfo_ban_scope_host_unknown = 0x7f1101bd;

    public static int channelinfo_ban_scope_nick = 0x7f1101be;

    public static int channelinfo_ban_scope_nick_desc = 0x7f1101bf;

    public static int channelinfo_ban_who = 0x7f1101c0;

    public static int channelinfo_bans_row = 0x7f1101c1;

    public static int channelinfo_controls_title = 0x7f1101c2;

    public static int channelinfo_custom_mode_desc = 0x7f1101c3;

    public static int channelinfo_custom_mode_needs_value = 0x7f1101c4;

    public static int channelinfo_custom_mode_row = 0x7f1101c5;

    public static int channelinfo_custom_mode_unknown = 0x7f1101c6;

    public static int channelinfo_excepts_desc = 0x7f1101c7;

    public static int channelinfo_excepts_dialog_title = 0x7f1101c8;

    public static int channelinfo_excepts_row = 0x7f1101c9;

    public static int channelinfo_fools_section = 0x7f1101ca;

    public static int channelinfo_group_advanced = 0x7f1101cb;

    public static int channelinfo_group_bans = 0x7f1101cc;

    public static int channelinfo_group_conversation = 0x7f1101cd;

    public static int channelinfo_group_join = 0x7f1101ce;

    public static int channelinfo_invex_desc = 0x7f1101cf;

    public static int channelinfo_invex_dialog_title = 0x7f1101d0;

    public static int channelinfo_invex_row = 0x7f1101d1;

    public static int channelinfo_invite_row = 0x7f1101d2;

    public static int channelinfo_invite_row_desc = 0x7f1101d3;

    public static int channelinfo_key_confirm = 0x7f1101d4;

    public static int channelinfo_key_dialog_title = 0x7f1101d5;

    public static int channelinfo_key_hint = 0x7f1101d6;

    public static int channelinfo_key_remove = 0x7f1101d7;

    public static int channelinfo_key_row = 0x7f1101d8;

    public static int channelinfo_key_row_desc = 0x7f1101d9;

    public static int channelinfo_key_rule = 0x7f1101da;

    public static int channelinfo_key_set = 0x7f1101db;

    public static int channelinfo_leave = 0x7f1101dc;

    public static int channelinfo_leave_confirm_message = 0x7f1101dd;

    public static int channelinfo_leave_confirm_title = 0x7f1101de;

    public static int channelinfo_leave_failed = 0x7f1101df;

    public static int channelinfo_limit_confirm = 0x7f1101e0;

    public static int channelinfo_limit_dialog_title = 0x7f1101e1;

    public static int channelinfo_limit_hint = 0x7f1101e2;

    public static int channelinfo_limit_row = 0x7f1101e3;

    public static int channelinfo_limit_row_desc = 0x7f1101e4;

    public static int channelinfo_member_search_clear = 0x7f1101e5;

    public static int channelinfo_member_search_empty = 0x7f1101e6;

    public static int channelinfo_member_search_hint = 0x7f1101e7;

    public static int channelinfo_members_failed = 0x7f1101e8;

    public static int channelinfo_members_loading = 0x7f1101e9;

    public static int channelinfo_members_retry = 0x7f1101ea;

    public static int channelinfo_members_stale = 0x7f1101eb;

    public static int channelinfo_mode_invite_only = 0x7f1101ec;

    public static int channelinfo_mode_invite_only_desc = 0x7f1101ed;

    public static int channelinfo_mode_moderated = 0x7f1101ee;

    public static int channelinfo_mode_moderated_desc = 0x7f1101ef;

    public static int channelinfo_mode_no_external = 0x7f1101f0;

    public static int channelinfo_mode_no_external_desc = 0x7f1101f1;

    public static int channelinfo_mode_off = 0x7f1101f2;

    public static int channelinfo_mode_on = 0x7f1101f3;

    public static int channelinfo_mode_secret = 0x7f1101f4;

    public static int channelinfo_mode_secret_desc = 0x7f1101f5;

    public static int channelinfo_mode_topic_lock = 0x7f1101f6;

    public static int channelinfo_mode_topic_lock_desc = 0x7f1101f7;

    public static int channelinfo_mute = 0x7f1101f8;

    public static int channelinfo_notifications = 0x7f1101f9;

    public static int channelinfo_notify_all = 0x7f1101fa;

    public static int channelinfo_notify_all_forever = 0x7f1101fb;

    public static int channelinfo_notify_all_forever_overrides_mute = 0x7f1101fc;

    public static int channelinfo_notify_mentions = 0x7f1101fd;

    public static int channelinfo_notify_muted = 0x7f1101fe;

    public static int channelinfo_notify_overrides_mute = 0x7f1101ff;

    public static int channelinfo_pin = 0x7f110200;

    public static int channelinfo_remove_ban = 0x7f110201;

    public static int channelinfo_section_regular = 0x7f110202;

    public static int channelinfo_title = 0x7f110203;

    public static int channelinfo_tool_not_connected = 0x7f110204;

    public static int channelinfo_tool_sent_ban = 0x7f110205;

    public static int channelinfo_tool_sent_exception = 0x7f110206;

    public static int channelinfo_tool_sent_mode = 0x7f110207;

    public static int channelinfo_tool_sent_unban = 0x7f110208;

    public static int channelinfo_topic_edit_action = 0x7f110209;

    public static int channelinfo_topic_edit_failed = 0x7f11020a;

    public static int channelinfo_topic_edit_hint = 0x7f11020b;

    public static int channelinfo_topic_edit_save = 0x7f11020c;

    public static int channelinfo_topic_edit_title = 0x7f11020d;

    public static int channelinfo_unmute = 0x7f11020e;

    public static int channelinfo_unpin = 0x7f11020f;

    public static int chat_action_copy = 0x7f110210;

    public static int chat_action_delete_message = 0x7f110211;

    public static int chat_action_forward = 0x7f1107cf;

    public static int chat_action_message = 0x7f110212;

    public static int chat_action_more_reactions = 0x7f110213;

    public static int chat_action_quote = 0x7f110214;

    public static int chat_action_reply = 0x7f110215;

    public static int chat_action_share = 0x7f110216;

    public static int chat_action_share_chooser = 0x7f110217;

    public static int chat_action_tab_actions = 0x7f110218;

    public static int chat_action_tab_reactions = 0x7f110219;

    public static int chat_back = 0x7f11021a;

    public static int chat_bubble_actions = 0x7f11021b;

    public static int chat_composer_attachment = 0x7f11021c;

    public static int chat_composer_cancel_reply = 0x7f11021d;

    public static int chat_composer_emoji = 0x7f11021e;

    public static int chat_composer_emoji_close = 0x7f11021f;

    public static int chat_composer_placeholder = 0x7f110220;

    public static int chat_composer_replying_to = 0x7f110221;

    public static int chat_composer_send = 0x7f110222;

    public static int chat_composer_tools_close = 0x7f110223;

    public static int chat_composer_tools_open = 0x7f110224;

    public static int chat_day_today = 0x7f110225;

    public static int chat_day_yesterday = 0x7f110226;

    public static int chat_delete_failed = 0x7f110227;

    public static int chat_empty_message = 0x7f110228;

    public static int chat_empty_title = 0x7f110229;

    public static int chat_failed = 0x7f11022a;

    public static int chat_fool_collapse = 0x7f11022b;

    public static int chat_fool_collapse_all = 0x7f11022c;

    public static int chat_fool_expand_all = 0x7f11022d;

    public static int chat_fool_hidden = 0x7f11022e;

    public static int chat_forward_change_destination = 0x7f1107d0;

    public static int chat_forward_empty = 0x7f1107d1;

    public static int chat_forward_include_sender = 0x7f1107d2;

    public static int chat_forward_saved_not_sent = 0x7f1107d3;

    public static int chat_forward_search_label = 0x7f1107d4;

    public static int chat_forward_send_failed = 0x7f1107d5;

    public static int chat_forward_source_unavailable = 0x7f1107d6;

    public static int chat_forward_target_unavailable = 0x7f1107d7;

    public static int chat_forward_title = 0x7f1107d8;

    public static int chat_history_error = 0x7f11022f;

    public static int chat_history_footer_more = 0x7f110230;

    public static int chat_history_footer_negotiating = 0x7f110231;

    public static int chat_history_footer_offline = 0x7f110232;

    public static int chat_history_footer_unsupported = 0x7f110233;

    public static int chat_history_gap_failed = 0x7f110234;

    public static int chat_history_gap_load = 0x7f110235;

    public static int chat_history_gap_load_action = 0x7f110236;

    public static int chat_history_gap_loading = 0x7f110237;

    public static int chat_history_gap_retry_action = 0x7f110238;

    public static int chat_history_gap_unavailable = 0x7f110239;

    public static int chat_history_load_older = 0x7f11023a;

    public static int chat_history_partial_chip = 0x7f11023b;

    public static int chat_history_partial_dismiss = 0x7f11023c;

    public static int chat_history_start = 0x7f11023d;

    public static int chat_history_sync_failed_inline = 0x7f11023e;

    public static int chat_image_open = 0x7f11023f;

    public static int chat_jump_not_loaded = 0x7f110240;

    public static int chat_lag_content_description = 0x7f110241;

    public static int chat_lag_ms = 0x7f110242;

    public static int chat_layout_global_summary = 0x7f110243;

    public static int chat_layout_overflow_summary = 0x7f110244;

    public static int chat_layout_title = 0x7f110245;

    public static int chat_layout_use_global = 0x7f110246;

    public static int chat_layout_use_server_default = 0x7f110247;

    public static int chat_layout_write_failed = 0x7f110248;

    public static int chat_link_preview_download = 0x7f110249;

    public static int chat_link_preview_failed = 0x7f11024a;

    public static int chat_link_preview_loading = 0x7f11024b;

    public static int chat_link_preview_unavailable = 0x7f11024c;

    public static int chat_message_mentions_you = 0x7f11024d;

    public static int chat_new_messages = 0x7f11024e;

    public static int chat_not_in_channel = 0x7f11024f;

    public static int chat_notice_label = 0x7f110250;

    public static int chat_open_channel_info = 0x7f110251;

    public static int chat_open_nick_details = 0x7f110252;

    public static int chat_parted_banner_rejoin = 0x7f110253;

    public static int chat_parted_banner_text = 0x7f110254;

    public static int chat_presence_global_summary = 0x7f110255;

    public static int chat_presence_overflow_summary = 0x7f110256;

    public static int chat_presence_title = 0x7f110257;

    public static int chat_presence_use_global = 0x7f110258;

    public static int chat_presence_write_failed = 0x7f110259;

    public static int chat_react_failed = 0x7f11025a;

    public static int chat_reaction_blocked = 0x7f11025b;

    public static int chat_reaction_reactors_description = 0x7f11025c;

    public static int chat_reaction_send_failed = 0x7f11025d;

    public static int chat_redaction_confirm_body = 0x7f11025e;

    public static int chat_redaction_confirm_title = 0x7f11025f;

    public static int chat_redaction_send_failed = 0x7f110260;

    public static int chat_remote_media_download = 0x7f110261;

    public static int chat_remote_media_failed = 0x7f110262;

    public static int chat_remote_media_loading = 0x7f110263;

    public static int chat_remote_media_retry = 0x7f110264;

    public static int chat_reply_open = 0x7f110265;

    public static int chat_reply_sender_not_in_channel = 0x7f110266;

    public static int chat_reply_target_unavailable = 0x7f110267;

    public static int chat_retry = 0x7f110268;

    public static int chat_scroll_to_bottom = 0x7f110269;

    public static int chat_search = 0x7f11026a;

    public static int chat_send_dropped = 0x7f11026b;

    public static int chat_send_rejected = 0x7f11026c;

    public static int chat_sending = 0x7f11026d;

    public static int chat_sent = 0x7f11026e;

    public static int chat_server_composer_hint = 0x7f11026f;

    public static int chat_server_invalid_command = 0x7f110270;

    public static int chat_translation_disclosure = 0x7f1107d9;

    public static int chat_translation_dismiss = 0x7f1107da;

    public static int chat_translation_external_only = 0x7f1107db;

    public static int chat_translation_label = 0x7f1107dc;

    public static int chat_translation_local = 0x7f1107dd;

    public static int chat_translation_no_processors = 0x7f1107de;

    public static int chat_translation_no_supported_apps = 0x7f1107df;

    public static int chat_translation_other = 0x7f1107e0;

    public static int chat_translation_picker_title = 0x7f1107e1;

    public static int chat_typing_many = 0x7f110271;

    public static int chat_typing_one = 0x7f110272;

    public static int chat_typing_two = 0x7f110273;

    public static int chat_video_play = 0x7f110274;

    public static int chat_watch_15 = 0x7f110275;

    public static int chat_watch_30 = 0x7f110276;

    public static int chat_watch_60 = 0x7f110277;

    public static int chat_watch_forever = 0x7f110278;

    public static int chat_watch_stop = 0x7f110279;

    public static int chat_workspace_empty_message = 0x7f11027a;

    public static int chat_workspace_empty_title = 0x7f11027b;

    public static int chat_workspace_resize = 0x7f11027c;

    public static int chatlist_archive = 0x7f11027d;

    public static int chatlist_archive_undo = 0x7f11027e;

    public static int chatlist_archived_chats = 0x7f11027f;

    public static int chatlist_archived_chats_count = 0x7f110280;

    public static int chatlist_archived_empty_title = 0x7f110281;

    public static int chatlist_archived_hidden_announcement = 0x7f110282;

    public static int chatlist_archived_pull_armed = 0x7f110283;

    public static int chatlist_archived_pull_hint = 0x7f110284;

    public static int chatlist_archived_reveal_action = 0x7f110285;

    public static int chatlist_archived_revealed_announcement = 0x7f110286;

    public static int chatlist_archived_snackbar = 0x7f110287;

    public static int chatlist_delete = 0x7f110288;

    public static int chatlist_delete_confirm_channel = 0x7f110289;

    public static int chatlist_delete_confirm_message = 0x7f11028a;

    public static int chatlist_delete_confirm_title = 0x7f11028b;

    public static int chatlist_empty_message = 0x7f11028c;

    public static int chatlist_empty_title = 0x7f11028d;

    public static int chatlist_feed = 0x7f11028e;

    public static int chatlist_fools = 0x7f11028f;

    public static int chatlist_forget = 0x7f110290;

    public static int chatlist_forget_action = 0x7f110291;

    public static int chatlist_forget_confirm_message = 0x7f110292;

    public static int chatlist_forget_confirm_title = 0x7f110293;

    public static int chatlist_friends = 0x7f110294;

    public static int chatlist_invitation_failed = 0x7f110295;

    public static int chatlist_invitation_failed_hint = 0x7f110296;

    public static int chatlist_invitation_from = 0x7f110297;

    public static int chatlist_invitation_ignore = 0x7f110298;

    public static int chatlist_invitation_ignored = 0x7f110299;

    public static int chatlist_invitation_join = 0x7f11029a;

    public static int chatlist_invitation_joined = 0x7f11029b;

    public static int chatlist_invitation_joining = 0x7f11029c;

    public static int chatlist_invitation_pending = 0x7f11029d;

    public static int chatlist_invitation_title = 0x7f11029e;

    public static int chatlist_invitations = 0x7f11029f;

    public static int chatlist_invitations_empty = 0x7f1102a0;

    public static int chatlist_mark_read = 0x7f1102a1;

    public static int chatlist_more_actions = 0x7f1102a2;

    public static int chatlist_mute = 0x7f1102a3;

    public static int chatlist_new_conversation = 0x7f1102a4;

    public static int chatlist_no_networks_message = 0x7f1102a5;

    public static int chatlist_no_networks_title = 0x7f1102a6;

    public static int chatlist_pin = 0x7f1102a7;

    public static int chatlist_pinned = 0x7f1102a8;

    public static int chatlist_recent = 0x7f1102a9;

    public static int chatlist_remove = 0x7f1102aa;

    public static int chatlist_scope_clear = 0x7f1102ab;

    public static int chatlist_scoped_empty_message = 0x7f1102ac;

    public static int chatlist_scoped_empty_title = 0x7f1102ad;

    public static int chatlist_scroll_to_top = 0x7f1102ae;

    public static int chatlist_search = 0x7f1102af;

    public static int chatlist_selection_close = 0x7f1102b0;

    public static int chatlist_settings = 0x7f1102b1;

    public static int chatlist_sync_error = 0x7f1102b2;

    public static int chatlist_sync_header_backfilling = 0x7f1102b3;

    public static int chatlist_sync_header_count = 0x7f1102b4;

    public static int chatlist_sync_header_syncing = 0x7f1102b5;

    public static int chatlist_sync_header_waiting = 0x7f1102b6;

    public static int chatlist_sync_queued = 0x7f1102b7;

    public static int chatlist_sync_syncing = 0x7f1102b8;

    public static int chatlist_sync_unavailable = 0x7f1102b9;

    public static int chatlist_sync_waiting = 0x7f1102ba;

    public static int chatlist_title_connecting = 0x7f1102bb;

    public static int chatlist_unarchive = 0x7f1102bc;

    public static int chatlist_unarchived_snackbar = 0x7f1102bd;

    public static int chatlist_unmute = 0x7f1102be;

    public static int chatlist_unpin = 0x7f1102bf;

    public static int chatlist_voice_message = 0x7f1102c0;

    public static int contact_invite_create_explanation = 0x7f1102c3;

    public static int contact_invite_create_title = 0x7f1102c4;

    public static int contact_invite_network_label = 0x7f1102c5;

    public static int contact_invite_network_option = 0x7f1102c6;

    public static int contact_invite_no_connected_networks = 0x7f1102c7;

    public static int contact_invite_opening = 0x7f1102c8;

    public static int contact_invite_qr_description = 0x7f1102c9;

    public static int contact_invite_review_explanation = 0x7f1102ca;

    public static int contact_invite_review_title = 0x7f1102cb;

    public static int contact_invite_scan_compact = 0x7f1102cc;

    public static int contact_invite_share_qr = 0x7f1102cd;

    public static int dcc_direction_incoming = 0x7f1102ce;

    public static int dcc_direction_outgoing = 0x7f1102cf;

    public static int dcc_protocol_send = 0x7f1102d0;

    public static int dcc_protocol_ssend = 0x7f1102d1;

    public static int dcc_remove_record = 0x7f1102d2;

    public static int dcc_send_file = 0x7f1102d3;

    public static int dcc_send_file_desc = 0x7f1102d4;

    public static int dcc_state_accepting = 0x7f1102d5;

    public static int dcc_state_active = 0x7f1102d6;

    public static int dcc_state_completed = 0x7f1102d7;

    public static int dcc_state_expired = 0x7f1102d8;

    public static int dcc_state_failed = 0x7f1102d9;

    public static int dcc_state_offered = 0x7f1102da;

    public static int dcc_state_partial = 0x7f1102db;

    public static int dcc_state_rejected = 0x7f1102dc;
    public static int dcc_accept = 0x7f110980;
    public static int dcc_reject = 0x7f110981;

    public static int dcc_state_removed = 0x7f1102dd;

    public static int dialog_cancel = 0x7f1102e1;

    public static int dickord_badge = 0x7f1102e2;

    public static int dickord_channel_subtitle = 0x7f1102e3;

    public static int dickord_dms = 0x7f1102e4;

    public static int dickord_portal_channels = 0x7f1102e5;

    public static int dickord_portal_conversation_pending = 0x7f1102e6;

    public static int dickord_portal_empty = 0x7f1102e7;

    public static int dickord_portal_exit = 0x7f1102e8;

    public static int dickord_portal_info = 0x7f1102e9;

    public static int dickord_portal_list_hint = 0x7f1102ea;

    public static int dickord_portal_no_dms = 0x7f1102eb;

    public static int dickord_portal_offline = 0x7f1102ec;

    public static int dickord_portal_pending = 0x7f1102ed;

    public static int dickord_portal_refresh = 0x7f1102ee;

    public static int dickord_portal_refresh_requested = 0x7f1102ef;

    public static int dickord_portal_refresh_unavailable = 0x7f1102f0;

    public static int dickord_portal_waiting = 0x7f1102f1;

    public static int dickord_relay_identity = 0x7f1102f2;

    public static int drawer_add_network = 0x7f1102f3;

    public static int drawer_clear_filter = 0x7f1102f4;

    public static int drawer_connect = 0x7f1102f5;

    public static int drawer_disconnect = 0x7f1102f6;

    public static int drawer_feed = 0x7f1102f7;

    public static int drawer_go_offline = 0x7f1102f8;

    public static int drawer_go_online = 0x7f1102f9;

    public static int drawer_mark_all_read = 0x7f1102fa;

    public static int drawer_move_down = 0x7f1102fb;

    public static int drawer_move_up = 0x7f1102fc;

    public static int drawer_network_settings = 0x7f1102fd;

    public static int drawer_networks = 0x7f1102fe;

    public static int drawer_open = 0x7f1102ff;

    public static int drawer_reconnect = 0x7f110300;

    public static int drawer_server_messages = 0x7f110301;

    public static int drawer_settings = 0x7f110302;

    public static int drawer_state_connected = 0x7f110303;

    public static int drawer_state_connecting = 0x7f110304;

    public static int drawer_state_disconnected = 0x7f110305;

    public static int drawer_state_registering = 0x7f110306;

    public static int feed_empty_message = 0x7f110364;

    public static int feed_empty_title = 0x7f110365;

    public static int feed_error_message = 0x7f110366;

    public static int feed_error_title = 0x7f110367;

    public static int feed_open_message = 0x7f110368;

    public static int feed_retry = 0x7f110369;

    public static int feed_title = 0x7f11036a;

    public static int folders_add_to = 0x7f11036b;

    public static int folders_all = 0x7f11036c;

    public static int folders_approve = 0x7f11036d;

    public static int folders_auto_group = 0x7f11036e;

    public static int folders_auto_group_empty = 0x7f11036f;

    public static int folders_choose_icon = 0x7f110370;

    public static int folders_collapse = 0x7f110371;

    public static int folders_create = 0x7f110372;

    public static int folders_delete = 0x7f110373;

    public static int folders_delete_confirm = 0x7f110374;

    public static int folders_edit = 0x7f110375;

    public static int folders_expand = 0x7f110376;

    public static int folders_manage = 0x7f110377;

    public static int folders_matched_prefix = 0x7f110378;

    public static int folders_move_down = 0x7f110379;

    public static int folders_move_up = 0x7f11037a;

    public static int folders_name = 0x7f11037b;

    public static int folders_new_destination = 0x7f11037c;

    public static int folders_none = 0x7f11037d;

    public static int folders_operation_failed = 0x7f11037e;

    public static int folders_reject = 0x7f11037f;

    public static int folders_reset_ignored = 0x7f110380;

    public static int folders_search_chats = 0x7f110381;

    public static int fools_title = 0x7f110382;

    public static int friends_title = 0x7f110383;

    public static int gesture_action_attach = 0x7f110384;

    public static int gesture_action_channel_info = 0x7f110385;

    public static int gesture_action_disconnect = 0x7f110386;

    public static int gesture_action_insert_mention = 0x7f110387;

    public static int gesture_action_insert_snippet = 0x7f110388;

    public static int gesture_action_join_channel = 0x7f110389;

    public static int gesture_action_mark_all_read = 0x7f11038a;

    public static int gesture_action_next_unread = 0x7f11038b;

    public static int gesture_action_open_chat = 0x7f11038c;

    public static int gesture_action_open_chat_list = 0x7f11038d;

    public static int gesture_action_open_search = 0x7f11038e;

    public static int gesture_action_reconnect = 0x7f11038f;

    public static int gesture_action_start_query = 0x7f110390;

    public static int gesture_action_toggle_away = 0x7f110391;

    public static int gesture_action_toggle_theme = 0x7f110392;

    public static int gesture_away_default_message = 0x7f110393;

    public static int gesture_away_leaf_back = 0x7f110394;

    public static int gesture_editor_action_title = 0x7f110395;

    public static int gesture_editor_add_leaf = 0x7f110396;

    public static int gesture_editor_add_provider = 0x7f110397;

    public static int gesture_editor_add_submenu = 0x7f110398;

    public static int gesture_editor_chat_picker = 0x7f110399;

    public static int gesture_editor_delete_message = 0x7f11039a;

    public static int gesture_editor_delete_title = 0x7f11039b;

    public static int gesture_editor_field_away = 0x7f11039c;

    public static int gesture_editor_field_channel = 0x7f11039d;

    public static int gesture_editor_field_key = 0x7f11039e;

    public static int gesture_editor_field_nick = 0x7f11039f;

    public static int gesture_editor_field_text = 0x7f1103a0;

    public static int gesture_editor_icon = 0x7f1103a1;

    public static int gesture_editor_indent = 0x7f1103a2;

    public static int gesture_editor_invalid = 0x7f1103a3;

    public static int gesture_editor_move_down = 0x7f1103a4;

    public static int gesture_editor_move_up = 0x7f1103a5;

    public static int gesture_editor_network_picker = 0x7f1103a6;

    public static int gesture_editor_new_leaf = 0x7f1103a7;

    public static int gesture_editor_new_provider = 0x7f1103a8;

    public static int gesture_editor_new_submenu = 0x7f1103a9;

    public static int gesture_editor_no_chats = 0x7f1103aa;

    public static int gesture_editor_no_networks = 0x7f1103ab;

    public static int gesture_editor_outdent = 0x7f1103ac;

    public static int gesture_editor_provider_fewer = 0x7f1103ad;

    public static int gesture_editor_provider_limit = 0x7f1103ae;

    public static int gesture_editor_provider_more = 0x7f1103af;

    public static int gesture_editor_provider_summary = 0x7f1103b0;

    public static int gesture_editor_provider_title = 0x7f1103b1;

    public static int gesture_editor_rename = 0x7f1103b2;

    public static int gesture_editor_rename_label = 0x7f1103b3;

    public static int gesture_editor_reset = 0x7f1103b4;

    public static int gesture_editor_reset_message = 0x7f1103b5;

    public static int gesture_editor_reset_title = 0x7f1103b6;

    public static int gesture_editor_title = 0x7f1103b7;

    public static int gesture_editor_unknown = 0x7f1103b8;

    public static int gesture_editor_unknown_action = 0x7f1103b9;

    public static int gesture_editor_unsaved = 0x7f1103ba;

    public static int gesture_editor_violation_depth = 0x7f1103bb;

    public static int gesture_editor_violation_duplicate = 0x7f1103bc;

    public static int gesture_editor_violation_label = 0x7f1103bd;

    public static int gesture_editor_violation_ring = 0x7f1103be;

    public static int gesture_icon_attach = 0x7f1103bf;

    public static int gesture_icon_away = 0x7f1103c0;

    public static int gesture_icon_bolt = 0x7f1103c1;

    public static int gesture_icon_chat = 0x7f1103c2;

    public static int gesture_icon_dark_mode = 0x7f1103c3;

    public static int gesture_icon_folder = 0x7f1103c4;

    public static int gesture_icon_globe = 0x7f1103c5;

    public static int gesture_icon_info = 0x7f1103c6;

    public static int gesture_icon_light_mode = 0x7f1103c7;

    public static int gesture_icon_link = 0x7f1103c8;

    public static int gesture_icon_mark_read = 0x7f1103c9;

    public static int gesture_icon_mention = 0x7f1103ca;

    public static int gesture_icon_menu = 0x7f1103cb;

    public static int gesture_icon_more = 0x7f1103cc;

    public static int gesture_icon_network = 0x7f1103cd;

    public static int gesture_icon_people = 0x7f1103ce;

    public static int gesture_icon_person = 0x7f1103cf;

    public static int gesture_icon_pin = 0x7f1103d0;

    public static int gesture_icon_power = 0x7f1103d1;

    public static int gesture_icon_refresh = 0x7f1103d2;

    public static int gesture_icon_search = 0x7f1103d3;

    public static int gesture_icon_star = 0x7f1103d4;

    public static int gesture_icon_unknown = 0x7f1103d5;

    public static int gesture_icon_unread = 0x7f1103d6;

    public static int gesture_menu_a11y_close = 0x7f1103d7;

    public static int gesture_menu_a11y_title = 0x7f1103d8;

    public static int gesture_menu_a11y_up = 0x7f1103d9;

    public static int gesture_menu_more = 0x7f1103da;

    public static int gesture_network_leaf_connect = 0x7f1103db;

    public static int gesture_network_leaf_disconnect = 0x7f1103dc;

    public static int gesture_orb_open = 0x7f1103dd;

    public static int gesture_provider_friends = 0x7f1103de;

    public static int gesture_provider_networks = 0x7f1103df;

    public static int gesture_provider_pinned = 0x7f1103e0;

    public static int gesture_provider_recent_dms = 0x7f1103e1;

    public static int gesture_provider_unknown = 0x7f1103e2;

    public static int gesture_provider_unread = 0x7f1103e3;

    public static int image_viewer_back = 0x7f1103e4;

    public static int image_viewer_content_description = 0x7f1103e5;

    public static int image_viewer_load_failed = 0x7f1103e6;

    public static int image_viewer_save = 0x7f1103e7;

    public static int image_viewer_save_failed = 0x7f1103e8;

    public static int image_viewer_saved = 0x7f1103e9;

    public static int image_viewer_share = 0x7f1103ea;

    public static int image_viewer_share_chooser = 0x7f1103eb;

    public static int invite_account_preprovisioned = 0x7f1103ee;

    public static int invite_add_channel_key = 0x7f1103ef;

    public static int invite_ask_sender = 0x7f1103f0;

    public static int invite_channel_key_optional = 0x7f1103f1;

    public static int invite_connect = 0x7f1103f2;

    public static int invite_connected_as = 0x7f1103f3;

    public static int invite_connecting = 0x7f1103f4;

    public static int invite_contains_key = 0x7f1103f5;

    public static int invite_copy_uri = 0x7f1103f6;

    public static int invite_create_guest_warning = 0x7f1103f7;

    public static int invite_create_plaintext_warning = 0x7f1103f8;

    public static int invite_create_title = 0x7f1103f9;

    public static int invite_detail_access = 0x7f1103fa;

    public static int invite_detail_key_included = 0x7f1103fb;

    public static int invite_detail_network = 0x7f1103fc;

    public static int invite_detail_plaintext = 0x7f1103fd;

    public static int invite_detail_port = 0x7f1103fe;

    public static int invite_detail_security = 0x7f1103ff;

    public static int invite_detail_server = 0x7f110400;

    public static int invite_detail_tls = 0x7f110401;

    public static int invite_failed = 0x7f110402;

    public static int invite_friend = 0x7f110403;

    public static int invite_hide_details = 0x7f110404;

    public static int invite_how_it_works = 0x7f110405;

    public static int invite_identity_help = 0x7f110406;

    public static int invite_identity_title = 0x7f110407;

    public static int invite_include_key = 0x7f110408;

    public static int invite_join_title = 0x7f110409;

    public static int invite_joining = 0x7f11040a;

    public static int invite_key_warning_message = 0x7f11040b;

    public static int invite_key_warning_title = 0x7f11040c;

    public static int invite_on_network = 0x7f11040d;

    public static int invite_policy_warning = 0x7f11040e;

    public static int invite_qr_description = 0x7f11040f;

    public static int invite_ready = 0x7f110410;

    public static int invite_review_continue = 0x7f110411;

    public static int invite_review_title = 0x7f110412;

    public static int invite_review_warning = 0x7f110413;

    public static int invite_scan_allow_camera = 0x7f110414;

    public static int invite_scan_camera_error = 0x7f110415;

    public static int invite_scan_continue = 0x7f110416;

    public static int invite_scan_detected = 0x7f110417;

    public static int invite_scan_hide_paste = 0x7f110418;

    public static int invite_scan_invalid = 0x7f110419;

    public static int invite_scan_no_camera = 0x7f11041a;

    public static int invite_scan_paste_label = 0x7f11041b;

    public static int invite_scan_paste_title = 0x7f11041c;

    public static int invite_scan_permission_denied = 0x7f11041d;

    public static int invite_scan_permission_help = 0x7f11041e;

    public static int invite_scan_scanning = 0x7f11041f;

    public static int invite_scan_starting = 0x7f110420;

    public static int invite_scan_title = 0x7f110421;

    public static int invite_scan_torch_off = 0x7f110422;

    public static int invite_scan_torch_on = 0x7f110423;

    public static int invite_share = 0x7f110424;

    public static int invite_share_body = 0x7f110425;

    public static int invite_show_details = 0x7f110426;

    public static int invite_step = 0x7f110427;

    public static int invite_step_rescan = 0x7f110428;

    public static int invite_step_scan = 0x7f110429;

    public static int irc_invite_action = 0x7f11042a;

    public static int irc_invite_already_here = 0x7f11042b;

    public static int irc_invite_channel_action = 0x7f11042c;

    public static int irc_invite_disconnected = 0x7f11042d;

    public static int irc_invite_friend_action = 0x7f11042e;

    public static int irc_invite_friends = 0x7f11042f;

    public static int irc_invite_invalid_nick = 0x7f110430;

    public static int irc_invite_nick_help = 0x7f110431;

    public static int irc_invite_nick_label = 0x7f110432;

    public static int irc_invite_nick_subtitle = 0x7f110433;

    public static int irc_invite_nick_title = 0x7f110434;

    public static int irc_invite_no_friends = 0x7f110435;

    public static int irc_invite_no_other_channels = 0x7f110436;

    public static int irc_invite_request_sent = 0x7f110437;

    public static int irc_invite_send_failed = 0x7f110438;

    public static int irc_invite_tap_channel = 0x7f110439;

    public static int irc_invite_user_title = 0x7f11043a;

    public static int labs_agentwire = 0x7f11043b;

    public static int labs_agentwire_desc = 0x7f11043c;

    public static int labs_agentwire_repo = 0x7f11043d;

    public static int labs_agentwire_section = 0x7f11043e;

    public static int labs_agentwire_url = 0x7f11043f;

    public static int labs_ai = 0x7f110440;

    public static int labs_ai_desc = 0x7f110441;

    public static int labs_dickord = 0x7f110442;

    public static int labs_dickord_desc = 0x7f110443;

    public static int labs_dickord_section = 0x7f110444;

    public static int labs_feed_section = 0x7f110445;

    public static int labs_gestures = 0x7f110446;

    public static int labs_gestures_configure = 0x7f110447;

    public static int labs_gestures_configure_desc = 0x7f110448;

    public static int labs_gestures_desc = 0x7f110449;

    public static int labs_gestures_section = 0x7f11044a;

    public static int labs_global_feed = 0x7f11044b;

    public static int labs_global_feed_desc = 0x7f11044c;

    public static int labs_intro = 0x7f11044d;

    public static int manage_add = 0x7f11049f;

    public static int manage_add_nick_hint = 0x7f1104a0;

    public static int manage_color_auto = 0x7f1104a1;

    public static int manage_color_hue = 0x7f1104a2;

    public static int manage_empty_colors = 0x7f1104a3;

    public static int manage_empty_fools = 0x7f1104a4;

    public static int manage_empty_friends = 0x7f1104a5;

    public static int manage_remove = 0x7f1104a6;

    public static int mark_all_read_confirm = 0x7f1104a7;

    public static int mark_all_read_dialog_title_all = 0x7f1104a8;

    public static int mark_all_read_dialog_title_network = 0x7f1104a9;

    public static int mentions_title = 0x7f1107e2;

    public static int menu_cancel = 0x7f1107e3;

    public static int moderation_reason_disruptive = 0x7f1104b0;

    public static int moderation_reason_flooding = 0x7f1104b1;

    public static int moderation_reason_offtopic = 0x7f1104b2;

    public static int moderation_reason_spam = 0x7f1104b3;

    public static int mute_backlog_dismissed = 0x7f1104b4;

    public static int mute_backlog_undo = 0x7f1104b5;

    public static int network_guidance_dalnet = 0x7f1104b7;

    public static int network_guidance_efnet = 0x7f1104b8;

    public static int network_guidance_irchighway = 0x7f1104b9;

    public static int network_guidance_ircnet = 0x7f1104ba;

    public static int network_guidance_libera = 0x7f1104bb;

    public static int network_guidance_login_link = 0x7f1104bc;

    public static int network_guidance_network_link = 0x7f1104bd;

    public static int network_guidance_oftc = 0x7f1104be;

    public static int network_guidance_quakenet = 0x7f1104bf;

    public static int network_guidance_registration_link = 0x7f1104c0;

    public static int network_guidance_rizon = 0x7f1104c1;

    public static int network_guidance_snoonet = 0x7f1104c2;

    public static int network_guidance_title = 0x7f1104c3;

    public static int network_guidance_undernet = 0x7f1104c4;

    public static int network_settings_autoconnect = 0x7f1104c5;

    public static int network_settings_autoconnect_desc = 0x7f1104c6;

    public static int network_settings_avatar_clear = 0x7f1104c7;

    public static int network_settings_avatar_experimental = 0x7f1104c8;

    public static int network_settings_avatar_publish = 0x7f1104c9;

    public static int network_settings_avatar_publish_failed = 0x7f1104ca;

    public static int network_settings_avatar_section = 0x7f1104cb;

    public static int network_settings_avatar_unavailable = 0x7f1104cc;

    public static int network_settings_avatar_unmanage = 0x7f1104cd;

    public static int network_settings_avatar_url = 0x7f1104ce;

    public static int network_settings_avatar_url_desc = 0x7f1104cf;

    public static int network_settings_bouncer_identity_title = 0x7f1104d0;

    public static int network_settings_bouncer_networks = 0x7f1104d1;

    public static int network_settings_bouncer_networks_desc = 0x7f1104d2;

    public static int network_settings_collapse = 0x7f1104d3;

    public static int network_settings_connection_section = 0x7f1104d4;

    public static int network_settings_current_value = 0x7f1104d5;

    public static int network_settings_danger_section = 0x7f1104d6;

    public static int network_settings_delete = 0x7f1104d7;

    public static int network_settings_delete_bouncer_confirm_message = 0x7f1104d8;

    public static int network_settings_delete_confirm_message = 0x7f1104d9;

    public static int network_settings_delete_confirm_title = 0x7f1104da;

    public static int network_settings_discard = 0x7f1104db;

    public static int network_settings_display_name = 0x7f1104dc;

    public static int network_settings_expand = 0x7f1104dd;

    public static int network_settings_general_section = 0x7f1104de;

    public static int network_settings_identity_section = 0x7f1104df;

    public static int network_settings_initial_away = 0x7f1104e0;

    public static int network_settings_initial_away_desc = 0x7f1104e1;

    public static int network_settings_initial_away_invalid = 0x7f1104e2;

    public static int network_settings_keep_editing = 0x7f1104e3;

    public static int network_settings_keep_local_mirrors = 0x7f1104e4;

    public static int network_settings_managed_by = 0x7f1104e5;

    public static int network_settings_managed_by_desc = 0x7f1104e6;

    public static int network_settings_network_tools = 0x7f1104e7;

    public static int network_settings_network_tools_desc = 0x7f1104e8;

    public static int network_settings_obfs_dns_note = 0x7f1104e9;

    public static int network_settings_obfs_mode_none = 0x7f1104ea;

    public static int network_settings_obfs_mode_reality = 0x7f1104eb;

    public static int network_settings_obfs_mode_socks5 = 0x7f1104ec;

    public static int network_settings_obfs_mode_tor = 0x7f1104ed;

    public static int network_settings_obfs_proxy_host = 0x7f1104ee;

    public static int network_settings_obfs_proxy_port = 0x7f1104ef;

    public static int network_settings_obfs_reality_desc = 0x7f1104f0;

    public static int network_settings_obfs_reality_link = 0x7f1104f1;

    public static int network_settings_obfs_section_desc = 0x7f1104f2;

    public static int network_settings_obfs_tor_desc = 0x7f1104f3;

    public static int network_settings_presence_section = 0x7f1104f4;

    public static int network_settings_proxy_host_example = 0x7f1104f5;

    public static int network_settings_proxy_port_example = 0x7f1104f6;

    public static int network_settings_reality_ingress_help = 0x7f1104f7;

    public static int network_settings_remove_local_mirrors = 0x7f1104f8;

    public static int network_settings_resync_cancelled = 0x7f1104f9;

    public static int network_settings_resync_estimate = 0x7f1104fa;

    public static int network_settings_resync_estimate_none = 0x7f1104fb;

    public static int network_settings_resync_failed = 0x7f1104fc;

    public static int network_settings_resync_fetched = 0x7f1104fd;

    public static int network_settings_resync_history = 0x7f1104fe;

    public static int network_settings_resync_history_desc = 0x7f1104ff;

    public static int network_settings_resync_history_window = 0x7f110500;

    public static int network_settings_resync_partial = 0x7f110501;

    public static int network_settings_resync_running = 0x7f110502;

    public static int network_settings_resync_stop = 0x7f110503;

    public static int network_settings_resync_unsupported = 0x7f110504;

    public static int network_settings_resync_up_to_date = 0x7f110505;

    public static int network_settings_routing = 0x7f110506;

    public static int network_settings_save = 0x7f110507;

    public static int network_settings_server_messages = 0x7f110508;

    public static int network_settings_status_attention = 0x7f110509;

    public static int network_settings_status_connect = 0x7f11050a;

    public static int network_settings_status_connected = 0x7f11050b;

    public static int network_settings_status_connecting = 0x7f11050c;

    public static int network_settings_status_disconnect = 0x7f11050d;

    public static int network_settings_status_disconnected = 0x7f11050e;

    public static int network_settings_status_failed = 0x7f11050f;

    public static int network_settings_status_ready = 0x7f110510;

    public static int network_settings_status_reconnect = 0x7f110511;

    public static int network_settings_status_registering = 0x7f110512;

    public static int network_settings_stored_messages = 0x7f110513;

    public static int network_settings_stored_messages_desc = 0x7f110514;

    public static int network_settings_tap_configure = 0x7f110515;

    public static int network_settings_title = 0x7f110516;

    public static int network_settings_tools_section = 0x7f110517;

    public static int network_settings_transport = 0x7f110518;

    public static int network_settings_transport_tcp = 0x7f110519;

    public static int network_settings_transport_tcp_desc = 0x7f11051a;

    public static int network_settings_transport_websocket = 0x7f11051b;

    public static int network_settings_transport_websocket_desc = 0x7f11051c;

    public static int network_settings_unsaved_message = 0x7f11051d;

    public static int network_settings_unsaved_title = 0x7f11051e;

    public static int network_settings_vless_example = 0x7f11051f;

    public static int network_settings_ws_url = 0x7f110520;

    public static int network_settings_ws_url_desc = 0x7f110521;

    public static int network_settings_wss_example = 0x7f110522;

    public static int network_tools_add_ignore = 0x7f110523;

    public static int network_tools_confirm_connect_body = 0x7f110524;

    public static int network_tools_confirm_connect_title = 0x7f110525;

    public static int network_tools_confirm_kill_body = 0x7f110526;

    public static int network_tools_confirm_kill_title = 0x7f110527;

    public static int network_tools_confirm_rehash_body = 0x7f110528;

    public static int network_tools_confirm_rehash_title = 0x7f110529;

    public static int network_tools_confirm_squit_body = 0x7f11052a;

    public static int network_tools_confirm_squit_title = 0x7f11052b;

    public static int network_tools_connect_port = 0x7f11052c;

    public static int network_tools_connect_remote = 0x7f11052d;

    public static int network_tools_connect_server = 0x7f11052e;

    public static int network_tools_disabled = 0x7f11052f;

    public static int network_tools_disconnected = 0x7f110530;

    public static int network_tools_enabled = 0x7f110531;

    public static int network_tools_ignore_help = 0x7f110532;

    public static int network_tools_ignore_hint = 0x7f110533;

    public static int network_tools_ignores_empty = 0x7f110534;

    public static int network_tools_ircop_desc = 0x7f110535;

    public static int network_tools_ircop_header = 0x7f110536;

    public static int network_tools_kill_nick = 0x7f110537;

    public static int network_tools_kill_reason = 0x7f110538;

    public static int network_tools_mode_args = 0x7f110539;

    public static int network_tools_mode_help = 0x7f11053a;

    public static int network_tools_modes = 0x7f11053b;

    public static int network_tools_mutes_empty = 0x7f11053c;

    public static int network_tools_mutes_section = 0x7f11053d;

    public static int network_tools_oper_password = 0x7f11053e;

    public static int network_tools_oper_user = 0x7f11053f;

    public static int network_tools_operator_help = 0x7f110540;

    public static int network_tools_operator_section = 0x7f110541;

    public static int network_tools_privacy_section = 0x7f110542;

    public static int network_tools_rehash_server = 0x7f110543;

    public static int network_tools_send_connect = 0x7f110544;

    public static int network_tools_send_kill = 0x7f110545;

    public static int network_tools_send_mode = 0x7f110546;

    public static int network_tools_send_oper = 0x7f110547;

    public static int network_tools_send_rehash = 0x7f110548;

    public static int network_tools_send_squit = 0x7f110549;

    public static int network_tools_squit_reason = 0x7f11054a;

    public static int network_tools_squit_server = 0x7f11054b;

    public static int network_tools_status = 0x7f11054c;

    public static int network_tools_status_failed = 0x7f11054d;

    public static int network_tools_status_ignore_added = 0x7f11054e;

    public static int network_tools_status_ignore_failed = 0x7f11054f;

    public static int network_tools_status_missing_fields = 0x7f110550;

    public static int network_tools_status_not_connected = 0x7f110551;

    public static int network_tools_status_sent = 0x7f110552;

    public static int network_tools_target = 0x7f110553;

    public static int network_tools_target_self = 0x7f110554;

    public static int network_tools_title = 0x7f110555;

    public static int new_sheet_browse = 0x7f110556;

    public static int new_sheet_channel_guidance = 0x7f110557;

    public static int new_sheet_channel_hint = 0x7f110558;

    public static int new_sheet_channel_password = 0x7f110559;

    public static int new_sheet_channel_password_guidance = 0x7f11055a;

    public static int new_sheet_channel_prefix = 0x7f11055b;

    public static int new_sheet_collapsed = 0x7f11055c;

    public static int new_sheet_expanded = 0x7f11055d;

    public static int new_sheet_join = 0x7f11055e;

    public static int new_sheet_join_channel = 0x7f11055f;

    public static int new_sheet_join_description = 0x7f110560;

    public static int new_sheet_message = 0x7f110561;

    public static int new_sheet_message_description = 0x7f110562;

    public static int new_sheet_message_user = 0x7f110563;

    public static int new_sheet_network = 0x7f110564;

    public static int new_sheet_network_selected = 0x7f110565;

    public static int new_sheet_nick_guidance = 0x7f110566;

    public static int new_sheet_nick_hint = 0x7f110567;

    public static int new_sheet_no_networks = 0x7f110568;

    public static int new_sheet_supporting = 0x7f110569;

    public static int new_sheet_title = 0x7f11056a;

    public static int nick_colors_title = 0x7f11056b;

    public static int nick_sheet_add_fool = 0x7f11056c;

    public static int nick_sheet_add_friend = 0x7f11056d;

    public static int nick_sheet_away = 0x7f11056e;

    public static int nick_sheet_ban = 0x7f11056f;

    public static int nick_sheet_ban_title = 0x7f110570;

    public static int nick_sheet_details_in_server = 0x7f110571;

    public static int nick_sheet_give_op = 0x7f110572;

    public static int nick_sheet_give_voice = 0x7f110573;

    public static int nick_sheet_ignore_network = 0x7f110574;

    public static int nick_sheet_invite_to_channel = 0x7f110575;

    public static int nick_sheet_kick = 0x7f110576;

    public static int nick_sheet_kick_reason_hint = 0x7f110577;

    public static int nick_sheet_kick_title = 0x7f110578;

    public static int nick_sheet_mention = 0x7f110579;

    public static int nick_sheet_message = 0x7f11057a;

    public static int nick_sheet_remove_fool = 0x7f11057b;

    public static int nick_sheet_remove_friend = 0x7f11057c;

    public static int nick_sheet_take_op = 0x7f11057d;

    public static int nick_sheet_take_voice = 0x7f11057e;

    public static int notification_channel_mentions = 0x7f110a00;

    public static int notification_channel_messages = 0x7f110a01;

    public static int notification_channel_status = 0x7f110a02;

    public static int notification_reply_kept_draft = 0x7f110a03;

    public static int notification_status_reconnecting = 0x7f110a04;

    public static int notification_status_starting = 0x7f110a05;

    public static int notification_watch_ended = 0x7f110580;

    public static int notification_watch_ended_title = 0x7f110581;

    public static int onboarding_auth_cert_selected = 0x7f110582;

    public static int onboarding_auth_choose_cert = 0x7f110583;

    public static int onboarding_auth_external = 0x7f110584;

    public static int onboarding_auth_nickserv_desc = 0x7f110585;

    public static int onboarding_auth_nickserv_invalid = 0x7f110586;

    public static int onboarding_auth_nickserv_nick_password = 0x7f110587;

    public static int onboarding_auth_nickserv_password = 0x7f110588;

    public static int onboarding_auth_nickserv_password_nick = 0x7f110589;

    public static int onboarding_auth_nickserv_password_only = 0x7f11058a;

    public static int onboarding_auth_nickserv_recovery = 0x7f11058b;

    public static int onboarding_auth_nickserv_sequence = 0x7f11058c;

    public static int onboarding_auth_nickserv_sequence_desc = 0x7f11058d;

    public static int onboarding_auth_nickserv_syntax = 0x7f11058e;

    public static int onboarding_auth_none = 0x7f11058f;

    public static int onboarding_auth_plain = 0x7f110590;

    public static int onboarding_auth_sasl_password = 0x7f110591;

    public static int onboarding_auth_sasl_user = 0x7f110592;

    public static int onboarding_auth_server_password = 0x7f110593;

    public static int onboarding_auth_server_password_desc = 0x7f110594;

    public static int onboarding_auth_soju_password = 0x7f110595;

    public static int onboarding_auth_title = 0x7f110596;

    public static int onboarding_back = 0x7f110597;

    public static int onboarding_bouncer_connection_lost = 0x7f110598;

    public static int onboarding_bouncer_discovery_loading = 0x7f110599;

    public static int onboarding_bouncer_discovery_refresh = 0x7f11059a;

    public static int onboarding_bouncer_discovery_retry = 0x7f11059b;

    public static int onboarding_bouncer_request_failed = 0x7f11059c;

    public static int onboarding_bouncer_server_rejected = 0x7f11059d;

    public static int onboarding_bouncer_server_rejected_generic = 0x7f11059e;

    public static int onboarding_choice_bouncer_desc = 0x7f11059f;

    public static int onboarding_choice_bouncer_title = 0x7f1105a0;

    public static int onboarding_choice_network_desc = 0x7f1105a1;

    public static int onboarding_choice_network_title = 0x7f1105a2;

    public static int onboarding_choice_title = 0x7f1105a3;

    public static int onboarding_connect_add_host = 0x7f1105a4;

    public static int onboarding_connect_add_name = 0x7f1105a5;

    public static int onboarding_connect_add_network = 0x7f1105a6;

    public static int onboarding_connect_import_hint = 0x7f1105a7;

    public static int onboarding_connect_networks_title = 0x7f1105a8;

    public static int onboarding_connect_retry = 0x7f1105a9;

    public static int onboarding_connect_title = 0x7f1105aa;

    public static int onboarding_field_host = 0x7f1105ab;

    public static int onboarding_field_nick = 0x7f1105ac;

    public static int onboarding_field_port = 0x7f1105ad;

    public static int onboarding_field_realname = 0x7f1105ae;

    public static int onboarding_field_realname_hint = 0x7f1105af;

    public static int onboarding_field_tls = 0x7f1105b0;

    public static int onboarding_field_username = 0x7f1105b1;

    public static int onboarding_field_username_hint = 0x7f1105b2;

    public static int onboarding_finish = 0x7f1105b3;

    public static int onboarding_get_started = 0x7f1105b4;

    public static int onboarding_history_depth_everything = 0x7f1105b5;

    public static int onboarding_history_depth_hint = 0x7f1105b6;

    public static int onboarding_history_depth_month = 0x7f1105b7;

    public static int onboarding_history_depth_quarter = 0x7f1105b8;

    public static int onboarding_history_depth_title = 0x7f1105b9;

    public static int onboarding_history_depth_week = 0x7f1105ba;

    public static int onboarding_next = 0x7f1105bb;

    public static int onboarding_server_title = 0x7f1105bc;

    public static int onboarding_skip = 0x7f1105bd;

    public static int onboarding_welcome_tagline = 0x7f1105be;

    public static int onboarding_welcome_title = 0x7f1105bf;

    public static int password_hide = 0x7f1105c0;

    public static int password_show = 0x7f1105c1;

    public static int presence_offline = 0x7f1105c2;

    public static int presence_online = 0x7f1105c3;

    public static int presence_unknown = 0x7f1105c4;

    public static int search_chip_all = 0x7f1105c7;

    public static int search_chip_current = 0x7f1105c8;

    public static int search_chip_server = 0x7f1105c9;

    public static int search_clear = 0x7f1105ca;

    public static int search_coverage_all = 0x7f1105cb;

    public static int search_coverage_partial = 0x7f1105cc;

    public static int search_empty_message_all = 0x7f1105cd;

    public static int search_empty_message_buffer_complete = 0x7f1105ce;

    public static int search_empty_message_buffer_partial = 0x7f1105cf;

    public static int search_empty_title = 0x7f1105d0;

    public static int search_hint = 0x7f1105d1;

    public static int search_prompt_message = 0x7f1105d3;

    public static int search_prompt_title = 0x7f1105d4;

    public static int search_section_buffers = 0x7f1105d5;

    public static int search_server_empty_message = 0x7f1105d6;

    public static int search_server_empty_title = 0x7f1105d7;

    public static int search_server_error_rejected = 0x7f1105d8;

    public static int search_server_error_title = 0x7f1105d9;

    public static int search_server_error_unavailable = 0x7f1105da;

    public static int search_server_notice = 0x7f1105db;

    public static int search_server_prompt_message = 0x7f1105dc;

    public static int search_server_prompt_title = 0x7f1105dd;

    public static int search_server_retry = 0x7f1105de;

    public static int search_server_truncated = 0x7f1105df;

    public static int search_truncated = 0x7f1105e0;

    public static int settings_about = 0x7f1105e2;

    public static int settings_about_summary = 0x7f1105e3;

    public static int settings_about_summary_search = 0x7f1105e4;

    public static int settings_app_font = 0x7f1105e5;

    public static int settings_app_icon_catppuccin = 0x7f1105e6;

    public static int settings_app_icon_default = 0x7f1105e7;

    public static int settings_app_icon_gruvbox = 0x7f1105e8;

    public static int settings_app_icon_light = 0x7f1105e9;

    public static int settings_app_icon_mono = 0x7f1105ea;

    public static int settings_app_icon_nord = 0x7f1105eb;

    public static int settings_app_icon_section = 0x7f1105ec;

    public static int settings_app_icon_terminal = 0x7f1105ed;

    public static int settings_appearance = 0x7f1105ee;

    public static int settings_appearance_messages_section = 0x7f1105ef;

    public static int settings_appearance_summary = 0x7f1105f0;

    public static int settings_audio_cache_clear_failed = 0x7f1105f1;

    public static int settings_audio_cache_cleared = 0x7f1105f2;

    public static int settings_auto_away = 0x7f1105f3;

    public static int settings_auto_away_delay = 0x7f1105f4;

    public static int settings_auto_away_desc = 0x7f1105f5;

    public static int settings_auto_away_disabled_explanation = 0x7f1105f6;

    public static int settings_auto_away_message_hint = 0x7f1105f7;

    public static int settings_auto_away_message_title = 0x7f1105f8;

    public static int settings_auto_away_section = 0x7f1105f9;

    public static int settings_auto_compact = 0x7f1105fa;

    public static int settings_auto_compact_desc = 0x7f1105fb;

    public static int settings_auto_compact_off = 0x7f1105fc;

    public static int settings_auto_compact_threshold = 0x7f1105fd;

    public static int settings_auto_media_metered = 0x7f1105fe;

    public static int settings_auto_media_metered_desc = 0x7f1105ff;

    public static int settings_auto_media_unmetered = 0x7f110600;

    public static int settings_auto_media_unmetered_desc = 0x7f110601;

    public static int settings_avatar_current = 0x7f1107e4;

    public static int settings_avatar_current_remote = 0x7f1107e5;

    public static int settings_avatar_initials = 0x7f110602;

    public static int settings_avatar_inspection_hidden = 0x7f1107e6;

    public static int settings_avatar_irc_sprite = 0x7f110603;

    public static int settings_avatar_irc_sprite_desc = 0x7f110604;

    public static int settings_avatar_irc_sprite_v2 = 0x7f110605;

    public static int settings_avatar_irc_sprite_v2_desc = 0x7f110606;

    public static int settings_avatar_local_preview_failed = 0x7f1107e7;

    public static int settings_avatar_monogram = 0x7f110607;

    public static int settings_avatar_none = 0x7f110608;

    public static int settings_avatar_none_desc = 0x7f110609;

    public static int settings_avatar_preview_again = 0x7f1107e8;

    public static int settings_avatar_preview_consent = 0x7f1107e9;

    public static int settings_avatar_preview_failed = 0x7f1107ea;

    public static int settings_avatar_preview_loading = 0x7f1107eb;

    public static int settings_avatar_preview_owner = 0x7f1107ec;

    public static int settings_avatar_preview_scope = 0x7f1107ed;

    public static int settings_avatar_proposed = 0x7f1107ee;

    public static int settings_avatar_style = 0x7f11060a;

    public static int settings_background_reliability = 0x7f11060b;

    public static int settings_backup_restore = 0x7f11060c;

    public static int settings_backup_restore_summary = 0x7f11060d;

    public static int settings_battery = 0x7f11060e;

    public static int settings_battery_desc = 0x7f11060f;

    public static int settings_battery_hybrid_desc = 0x7f110610;

    public static int settings_battery_push_desc = 0x7f110611;

    public static int settings_bouncers_section = 0x7f110612;

    public static int settings_bubble_corner_rounded = 0x7f110613;

    public static int settings_bubble_corner_square = 0x7f110614;

    public static int settings_bubble_corner_subtle = 0x7f110615;

    public static int settings_bubble_corners = 0x7f110616;

    public static int settings_bubble_corners_desc = 0x7f110617;

    public static int settings_chat = 0x7f110618;

    public static int settings_chat_preview = 0x7f1107ef;

    public static int settings_chat_preview_action = 0x7f1107f0;

    public static int settings_chat_preview_followup = 0x7f1107f1;

    public static int settings_chat_preview_message = 0x7f1107f2;

    public static int settings_chat_preview_reply = 0x7f1107f3;

    public static int settings_chat_preview_self = 0x7f1107f4;

    public static int settings_chat_preview_sender = 0x7f1107f5;

    public static int settings_chat_sounds = 0x7f110619;

    public static int settings_chat_sounds_desc = 0x7f11061a;

    public static int settings_chat_summary = 0x7f11061b;

    public static int settings_clear_audio_cache = 0x7f11061c;

    public static int settings_clear_audio_cache_desc = 0x7f11061d;

    public static int settings_compact_database = 0x7f11061e;

    public static int settings_compact_database_desc = 0x7f11061f;

    public static int settings_compact_database_running = 0x7f110620;

    public static int settings_compact_database_running_desc = 0x7f110621;

    public static int settings_compact_database_search_desc = 0x7f110622;

    public static int settings_composer_emoji = 0x7f110623;

    public static int settings_composer_emoji_desc = 0x7f110624;

    public static int settings_composer_formatting_tools = 0x7f110625;

    public static int settings_composer_formatting_tools_desc = 0x7f110626;

    public static int settings_composer_section = 0x7f110627;

    public static int settings_conversation_font_size = 0x7f110628;

    public static int settings_conversation_font_size_desc = 0x7f110629;

    public static int settings_conversation_section = 0x7f11062a;

    public static int settings_database_compact_failed = 0x7f11062b;

    public static int settings_database_compacted = 0x7f11062c;

    public static int settings_deleted_example_text = 0x7f1107f6;

    public static int settings_delivery = 0x7f11062d;

    public static int settings_delivery_method = 0x7f11062e;

    public static int settings_delivery_notifications_blocked = 0x7f11062f;

    public static int settings_delivery_notifications_blocked_desc = 0x7f110630;

    public static int settings_delivery_push = 0x7f110631;

    public static int settings_delivery_push_change = 0x7f110632;

    public static int settings_delivery_push_choose = 0x7f110633;

    public static int settings_delivery_push_desc = 0x7f110634;

    public static int settings_delivery_push_distributor_url = 0x7f110635;

    public static int settings_delivery_push_error = 0x7f110636;

    public static int settings_delivery_push_fix_notifications = 0x7f110637;

    public static int settings_delivery_push_install_distributor = 0x7f110638;

    public static int settings_delivery_push_last_success = 0x7f110639;

    public static int settings_delivery_push_needs_distributor = 0x7f11063a;

    public static int settings_delivery_push_retry = 0x7f11063b;

    public static int settings_delivery_push_scope = 0x7f11063c;

    public static int settings_delivery_push_status_active = 0x7f11063d;

    public static int settings_delivery_push_status_attention = 0x7f11063e;

    public static int settings_delivery_push_status_choose = 0x7f11063f;

    public static int settings_delivery_push_status_endpoint = 0x7f110640;

    public static int settings_delivery_push_status_partial = 0x7f110641;

    public static int settings_delivery_push_status_server = 0x7f110642;

    public static int settings_delivery_push_status_verifying = 0x7f110643;

    public static int settings_delivery_push_unavailable = 0x7f110644;

    public static int settings_delivery_socket = 0x7f110645;

    public static int settings_delivery_socket_desc = 0x7f110646;

    public static int settings_delivery_summary = 0x7f110647;

    public static int settings_density = 0x7f110648;

    public static int settings_density_comfortable = 0x7f110649;

    public static int settings_density_comfortable_desc = 0x7f11064a;

    public static int settings_density_compact = 0x7f11064b;

    public static int settings_density_compact_desc = 0x7f11064c;

    public static int settings_density_two_line = 0x7f11064d;

    public static int settings_density_two_line_desc = 0x7f11064e;

    public static int settings_direct_connections = 0x7f11064f;

    public static int settings_direct_connections_disclosure = 0x7f110650;

    public static int settings_direct_connections_disclosure_desc = 0x7f110651;

    public static int settings_direct_connections_empty = 0x7f110652;

    public static int settings_direct_connections_empty_desc = 0x7f110653;

    public static int settings_direct_connections_mode = 0x7f110654;

    public static int settings_direct_connections_mode_desc = 0x7f110655;

    public static int settings_direct_connections_recent = 0x7f110656;

    public static int settings_direct_connections_summary = 0x7f110657;

    public static int settings_direct_networks_section = 0x7f110658;

    public static int settings_direct_transfer_summary = 0x7f110659;

    public static int settings_dynamic_color = 0x7f11065a;

    public static int settings_dynamic_color_desc = 0x7f11065b;

    public static int settings_dynamic_color_unavailable = 0x7f11065c;

    public static int settings_example_hidden_row = 0x7f1107f7;

    public static int settings_folder_layout = 0x7f11065d;

    public static int settings_folder_layout_desc = 0x7f11065e;

    public static int settings_folder_layout_inline = 0x7f11065f;

    public static int settings_folder_layout_inline_desc = 0x7f110660;

    public static int settings_folder_layout_tabs = 0x7f110661;

    public static int settings_folder_layout_tabs_desc = 0x7f110662;

    public static int settings_follow_system = 0x7f110663;

    public static int settings_follow_system_desc = 0x7f110664;

    public static int settings_follow_system_system_desc = 0x7f110665;

    public static int settings_follow_system_unavailable_desc = 0x7f110666;

    public static int settings_font_custom = 0x7f110667;

    public static int settings_font_custom_change = 0x7f110668;

    public static int settings_font_custom_invalid = 0x7f110669;

    public static int settings_font_custom_none = 0x7f11066a;

    public static int settings_font_jetbrains_mono = 0x7f11066b;

    public static int settings_font_mono = 0x7f11066c;

    public static int settings_font_sans = 0x7f11066d;

    public static int settings_font_serif = 0x7f11066e;

    public static int settings_font_size_percent = 0x7f11066f;

    public static int settings_font_size_reset = 0x7f110670;

    public static int settings_font_system = 0x7f110671;

    public static int settings_fools = 0x7f110672;

    public static int settings_fools_collapse = 0x7f110673;

    public static int settings_fools_collapse_desc = 0x7f110674;

    public static int settings_fools_hide = 0x7f110675;

    public static int settings_fools_hide_desc = 0x7f110676;

    public static int settings_fools_mode = 0x7f110677;

    public static int settings_friends = 0x7f110678;

    public static int settings_gesture_preview_empty = 0x7f1107f8;

    public static int settings_gesture_preview_inspecting = 0x7f1107f9;

    public static int settings_gesture_preview_scope = 0x7f1107fa;

    public static int settings_github = 0x7f110679;

    public static int settings_github_url = 0x7f11067a;

    public static int settings_group_connections = 0x7f11067b;

    public static int settings_group_data_support = 0x7f11067c;

    public static int settings_group_experience = 0x7f11067d;

    public static int settings_group_services = 0x7f11067e;

    public static int settings_history = 0x7f11067f;

    public static int settings_history_apply = 0x7f110680;

    public static int settings_history_db_size = 0x7f110681;

    public static int settings_history_messages = 0x7f110682;

    public static int settings_history_overview_section = 0x7f110683;

    public static int settings_history_projected = 0x7f110684;

    public static int settings_history_projected_off = 0x7f110685;

    public static int settings_history_retention = 0x7f110686;

    public static int settings_history_retention_balanced = 0x7f110687;

    public static int settings_history_retention_balanced_desc = 0x7f110688;

    public static int settings_history_retention_compact = 0x7f110689;

    public static int settings_history_retention_compact_desc = 0x7f11068a;

    public static int settings_history_retention_custom = 0x7f11068b;

    public static int settings_history_retention_custom_desc = 0x7f11068c;

    public static int settings_history_retention_custom_value = 0x7f11068d;

    public static int settings_history_retention_desc = 0x7f11068e;

    public static int settings_history_retention_generous = 0x7f11068f;

    public static int settings_history_retention_generous_desc = 0x7f110690;

    public static int settings_history_retention_off = 0x7f110691;

    public static int settings_history_retention_off_desc = 0x7f110692;

    public static int settings_history_summary = 0x7f110693;

    public static int settings_labs = 0x7f110694;

    public static int settings_labs_summary = 0x7f110695;

    public static int settings_launcher_preview_mask = 0x7f1107fb;

    public static int settings_layout_section = 0x7f110696;

    public static int settings_local_history_section = 0x7f110697;

    public static int settings_local_media_required = 0x7f1107fc;

    public static int settings_managed_networks_section = 0x7f110698;

    public static int settings_media_disabled_explanation = 0x7f110699;

    public static int settings_media_previews_section = 0x7f11069a;

    public static int settings_mentions_drawer = 0x7f1107fd;

    public static int settings_mentions_example_feed = 0x7f1107fe;

    public static int settings_message_spacing = 0x7f11069b;

    public static int settings_message_spacing_compact = 0x7f11069c;

    public static int settings_message_spacing_default = 0x7f11069d;

    public static int settings_message_spacing_relaxed = 0x7f11069e;

    public static int settings_network_soju_suffix = 0x7f11069f;

    public static int settings_network_supporting_status = 0x7f1106a0;

    public static int settings_network_via_suffix = 0x7f1106a1;

    public static int settings_network_znc_suffix = 0x7f1106a2;

    public static int settings_networks = 0x7f1106a3;

    public static int settings_networks_empty_message = 0x7f1106a4;

    public static int settings_networks_empty_title = 0x7f1106a5;

    public static int settings_networks_summary = 0x7f1106a6;

    public static int settings_nick_color_overrides = 0x7f1106a7;

    public static int settings_nick_colors = 0x7f1106a8;

    public static int settings_nick_colors_desc = 0x7f1106a9;

    public static int settings_nick_palette = 0x7f1106aa;

    public static int settings_nick_palette_disabled = 0x7f1106ab;

    public static int settings_palette_classic = 0x7f1106ac;

    public static int settings_palette_preview_disabled = 0x7f1107ff;

    public static int settings_palette_theme = 0x7f1106ad;

    public static int settings_palette_vivid = 0x7f1106ae;

    public static int settings_people = 0x7f1106af;

    public static int settings_presence_all = 0x7f1106b0;

    public static int settings_presence_all_desc = 0x7f1106b1;

    public static int settings_presence_example_context = 0x7f110800;

    public static int settings_presence_hidden = 0x7f1106b2;

    public static int settings_presence_hidden_desc = 0x7f1106b3;

    public static int settings_presence_smart = 0x7f1106b4;

    public static int settings_presence_smart_desc = 0x7f1106b5;

    public static int settings_presence_title = 0x7f1106b6;

    public static int settings_preview = 0x7f110801;

    public static int settings_reply_example_fallback = 0x7f110802;

    public static int settings_reply_prefix = 0x7f1106b7;

    public static int settings_reply_prefix_desc = 0x7f1106b8;

    public static int settings_retention_planner_analyzing = 0x7f1106b9;

    public static int settings_retention_planner_note = 0x7f1106ba;

    public static int settings_retention_rows_label = 0x7f1106bb;

    public static int settings_retention_size_label = 0x7f1106bc;

    public static int settings_search_close = 0x7f1106bd;

    public static int settings_search_empty = 0x7f1106be;

    public static int settings_search_hint = 0x7f1106bf;

    public static int settings_search_network_summary = 0x7f1106c0;

    public static int settings_search_network_title = 0x7f1106c1;

    public static int settings_search_open = 0x7f1106c2;

    public static int settings_search_prompt = 0x7f1106c3;

    public static int settings_search_results = 0x7f1106c4;

    public static int settings_show_folder_chats_in_all = 0x7f1106c5;

    public static int settings_show_folder_chats_in_all_desc = 0x7f1106c6;

    public static int settings_show_folder_chats_in_all_disabled_explanation = 0x7f1106c7;

    public static int settings_show_images = 0x7f1106c8;

    public static int settings_show_images_desc = 0x7f1106c9;

    public static int settings_show_link_previews = 0x7f1106ca;

    public static int settings_show_link_previews_desc = 0x7f1106cb;

    public static int settings_show_redacted_messages = 0x7f1106cc;

    public static int settings_show_redacted_messages_desc = 0x7f1106cd;

    public static int settings_show_shared_avatars = 0x7f1106ce;

    public static int settings_show_shared_avatars_desc = 0x7f1106cf;

    public static int settings_show_timestamps = 0x7f1106d0;

    public static int settings_show_timestamps_desc = 0x7f1106d1;

    public static int settings_start_on_boot = 0x7f1106d2;

    public static int settings_start_on_boot_desc = 0x7f1106d3;

    public static int settings_swipe_example_archive = 0x7f110803;

    public static int settings_swipe_example_delete = 0x7f110804;

    public static int settings_swipe_example_mute = 0x7f110805;

    public static int settings_swipe_example_none = 0x7f110806;

    public static int settings_swipe_example_pin = 0x7f110807;

    public static int settings_swipe_example_read = 0x7f110808;

    public static int settings_theme = 0x7f1106d4;

    public static int settings_theme_amoled = 0x7f1106d5;

    public static int settings_theme_ayu_dark = 0x7f1106d6;

    public static int settings_theme_ayu_light = 0x7f1106d7;

    public static int settings_theme_ayu_mirage = 0x7f1106d8;

    public static int settings_theme_catppuccin_latte = 0x7f1106d9;

    public static int settings_theme_catppuccin_mocha = 0x7f1106da;

    public static int settings_theme_dark = 0x7f1106db;

    public static int settings_theme_dark_group = 0x7f1106dc;

    public static int settings_theme_dracula = 0x7f1106dd;

    public static int settings_theme_everforest_dark = 0x7f1106de;

    public static int settings_theme_everforest_light = 0x7f1106df;

    public static int settings_theme_gruvbox_dark = 0x7f1106e0;

    public static int settings_theme_gruvbox_light = 0x7f1106e1;

    public static int settings_theme_kanagawa_dragon = 0x7f1106e2;

    public static int settings_theme_kanagawa_lotus = 0x7f1106e3;

    public static int settings_theme_kanagawa_wave = 0x7f1106e4;

    public static int settings_theme_light = 0x7f1106e5;

    public static int settings_theme_light_group = 0x7f1106e6;

    public static int settings_theme_modus_operandi = 0x7f1106e7;

    public static int settings_theme_modus_operandi_deuteranopia = 0x7f1106e8;

    public static int settings_theme_modus_operandi_tinted = 0x7f1106e9;

    public static int settings_theme_modus_operandi_tritanopia = 0x7f1106ea;

    public static int settings_theme_modus_vivendi = 0x7f1106eb;

    public static int settings_theme_modus_vivendi_deuteranopia = 0x7f1106ec;

    public static int settings_theme_modus_vivendi_tinted = 0x7f1106ed;

    public static int settings_theme_modus_vivendi_tritanopia = 0x7f1106ee;

    public static int settings_theme_monokai = 0x7f1106ef;

    public static int settings_theme_no_results = 0x7f1106f0;

    public static int settings_theme_nord = 0x7f1106f1;

    public static int settings_theme_nord_light = 0x7f1106f2;

    public static int settings_theme_one_dark = 0x7f1106f3;

    public static int settings_theme_rose_pine = 0x7f1106f4;

    public static int settings_theme_rose_pine_dawn = 0x7f1106f5;

    public static int settings_theme_rose_pine_moon = 0x7f1106f6;

    public static int settings_theme_search = 0x7f1106f7;

    public static int settings_theme_section = 0x7f1106f8;

    public static int settings_theme_solarized_dark = 0x7f1106f9;

    public static int settings_theme_solarized_light = 0x7f1106fa;

    public static int settings_theme_system = 0x7f1106fb;

    public static int settings_theme_system_group = 0x7f1106fc;

    public static int settings_theme_tokyo_night = 0x7f1106fd;

    public static int settings_theme_zenburn = 0x7f1106fe;

    public static int settings_time_format = 0x7f1106ff;

    public static int settings_time_format_auto = 0x7f110700;

    public static int settings_time_format_custom = 0x7f110701;

    public static int settings_time_format_custom_help = 0x7f110702;

    public static int settings_time_format_custom_hint = 0x7f110703;

    public static int settings_time_format_h12 = 0x7f110704;

    public static int settings_time_format_h24 = 0x7f110705;

    public static int settings_time_preview_context = 0x7f110809;

    public static int settings_time_preview_custom_fallback = 0x7f11080a;

    public static int settings_time_preview_hidden = 0x7f11080b;

    public static int settings_title = 0x7f110706;

    public static int settings_true_black = 0x7f110707;

    public static int settings_true_black_desc = 0x7f110708;

    public static int settings_true_black_saved_desc = 0x7f110709;

    public static int settings_true_black_system_desc = 0x7f11070a;

    public static int settings_true_black_unavailable_desc = 0x7f11070b;

    public static int settings_ui_font_size = 0x7f11070c;

    public static int settings_ui_font_size_desc = 0x7f11070d;

    public static int settings_upload_catbox_warning = 0x7f11070e;

    public static int settings_upload_cnet_warning = 0x7f11070f;

    public static int settings_upload_custom_desc = 0x7f110710;

    public static int settings_upload_custom_error = 0x7f110711;

    public static int settings_upload_custom_password = 0x7f110712;

    public static int settings_upload_custom_url = 0x7f110713;

    public static int settings_upload_custom_username = 0x7f110714;

    public static int settings_upload_destination = 0x7f110715;

    public static int settings_upload_endpoint = 0x7f110716;

    public static int settings_upload_expiry = 0x7f110717;

    public static int settings_upload_expiry_desc = 0x7f110718;

    public static int settings_upload_limit = 0x7f110719;

    public static int settings_upload_limit_desc = 0x7f11071a;

    public static int settings_upload_limit_desc_search = 0x7f11071b;

    public static int settings_upload_limits = 0x7f11071c;

    public static int settings_upload_litterbox_expiry_desc = 0x7f11071d;

    public static int settings_upload_privacy = 0x7f11071e;

    public static int settings_upload_provider = 0x7f11071f;

    public static int settings_upload_secret = 0x7f110720;

    public static int settings_upload_secret_desc = 0x7f110721;

    public static int settings_upload_soju_warning = 0x7f110722;

    public static int settings_upload_termbin_warning = 0x7f110723;

    public static int settings_upload_uguu_warning = 0x7f110724;

    public static int settings_upload_x0at_warning = 0x7f110725;

    public static int settings_uploads = 0x7f110726;

    public static int settings_uploads_summary = 0x7f110727;

    public static int settings_voice_audio_section = 0x7f110728;

    public static int settings_voice_encryption = 0x7f110729;

    public static int settings_voice_encryption_desc = 0x7f11072a;

    public static int settings_voice_noise_reduction = 0x7f11072b;

    public static int settings_voice_noise_reduction_desc = 0x7f11072c;

    public static int settings_voice_quality = 0x7f11072d;

    public static int settings_voice_quality_balanced = 0x7f11072e;

    public static int settings_voice_quality_balanced_desc = 0x7f11072f;

    public static int settings_voice_quality_data_saver = 0x7f110730;

    public static int settings_voice_quality_data_saver_desc = 0x7f110731;

    public static int settings_voice_quality_high = 0x7f110732;

    public static int settings_voice_quality_high_desc = 0x7f110733;

    public static int settings_voice_section = 0x7f110734;

    public static int settings_wallpaper = 0x7f110735;

    public static int settings_wallpaper_apply = 0x7f110736;

    public static int settings_wallpaper_apply_scope = 0x7f11080c;

    public static int settings_wallpaper_cancel = 0x7f110737;

    public static int settings_wallpaper_channels = 0x7f110738;

    public static int settings_wallpaper_channels_desc = 0x7f110739;

    public static int settings_wallpaper_chatter = 0x7f11073a;

    public static int settings_wallpaper_chatter_desc = 0x7f11073b;

    public static int settings_wallpaper_choose_color = 0x7f11080d;

    public static int settings_wallpaper_color_brightness = 0x7f11080e;

    public static int settings_wallpaper_color_default = 0x7f11080f;

    public static int settings_wallpaper_color_hex = 0x7f110810;

    public static int settings_wallpaper_color_hue = 0x7f110811;

    public static int settings_wallpaper_color_invalid = 0x7f110812;

    public static int settings_wallpaper_color_percent = 0x7f110813;

    public static int settings_wallpaper_color_preview = 0x7f110814;

    public static int settings_wallpaper_color_saturation = 0x7f110815;

    public static int settings_wallpaper_color_wheel = 0x7f110816;

    public static int settings_wallpaper_intensity = 0x7f11073c;

    public static int settings_wallpaper_none = 0x7f11073d;

    public static int settings_wallpaper_pixels = 0x7f11073e;

    public static int settings_wallpaper_pixels_desc = 0x7f11073f;

    public static int settings_wallpaper_preview_incoming = 0x7f110740;

    public static int settings_wallpaper_preview_outgoing = 0x7f110741;

    public static int settings_wallpaper_relay = 0x7f110742;

    public static int settings_wallpaper_relay_desc = 0x7f110743;

    public static int settings_wallpaper_signals = 0x7f110744;

    public static int settings_wallpaper_signals_desc = 0x7f110745;

    public static int settings_wallpaper_terminal = 0x7f110746;

    public static int settings_wallpaper_terminal_desc = 0x7f110747;

    public static int share_picker_empty = 0x7f110748;

    public static int share_picker_search = 0x7f110749;

    public static int share_picker_title = 0x7f11074a;

    public static int system_event_collapsed = 0x7f110751;

    public static int system_event_expanded = 0x7f110752;

    public static int upload_action = 0x7f110757;

    public static int upload_add_subtitle = 0x7f110758;

    public static int upload_add_title = 0x7f110759;

    public static int upload_backend_catbox = 0x7f11075a;

    public static int upload_backend_catbox_desc = 0x7f11075b;

    public static int upload_backend_cnet = 0x7f11075c;

    public static int upload_backend_cnet_desc = 0x7f11075d;

    public static int upload_backend_crafterbin = 0x7f11075e;

    public static int upload_backend_crafterbin_desc = 0x7f11075f;

    public static int upload_backend_custom = 0x7f110760;

    public static int upload_backend_custom_desc = 0x7f110761;

    public static int upload_backend_litterbox = 0x7f110762;

    public static int upload_backend_litterbox_desc = 0x7f110763;

    public static int upload_backend_soju = 0x7f110764;

    public static int upload_backend_soju_desc = 0x7f110765;

    public static int upload_backend_termbin = 0x7f110766;

    public static int upload_backend_termbin_desc = 0x7f110767;

    public static int upload_backend_uguu = 0x7f110768;

    public static int upload_backend_uguu_desc = 0x7f110769;

    public static int upload_backend_x0_at = 0x7f11076a;

    public static int upload_backend_x0_at_desc = 0x7f11076b;

    public static int upload_backend_zero_x_zero = 0x7f11076c;

    public static int upload_backend_zero_x_zero_desc = 0x7f11076d;

    public static int upload_camera = 0x7f11076e;

    public static int upload_camera_failed = 0x7f11076f;

    public static int upload_confirm_title = 0x7f110770;

    public static int upload_copy_link = 0x7f110771;

    public static int upload_custom_unavailable = 0x7f110772;

    public static int upload_delete_body = 0x7f110773;

    public static int upload_delete_title = 0x7f110774;

    public static int upload_destination = 0x7f110775;

    public static int upload_destination_change = 0x7f110776;

    public static int upload_draft = 0x7f110777;

    public static int upload_draft_desc = 0x7f110778;

    public static int upload_failed = 0x7f110779;

    public static int upload_file = 0x7f11077a;

    public static int upload_file_desc = 0x7f11077b;

    public static int upload_insert_link = 0x7f11077c;

    public static int upload_metadata = 0x7f11077d;

    public static int upload_photo = 0x7f11077e;

    public static int upload_photo_desc = 0x7f11077f;

    public static int upload_photos_allow = 0x7f110780;

    public static int upload_photos_browse = 0x7f110781;

    public static int upload_photos_title = 0x7f110782;

    public static int upload_privacy_public = 0x7f110783;

    public static int upload_privacy_secret = 0x7f110784;

    public static int upload_privacy_title = 0x7f110785;

    public static int upload_progress_of = 0x7f110786;

    public static int upload_recent = 0x7f110787;

    public static int upload_retry = 0x7f110788;

    public static int upload_size_unknown = 0x7f110789;

    public static int upload_soju_private_desc = 0x7f11078a;

    public static int upload_soju_private_title = 0x7f11078b;

    public static int upload_soju_unavailable = 0x7f11078c;

    public static int upload_termbin_unencrypted = 0x7f11078d;

    public static int upload_text = 0x7f11078e;

    public static int upload_text_desc = 0x7f11078f;

    public static int upload_text_placeholder = 0x7f110790;

    public static int upload_text_title = 0x7f110791;

    public static int upload_type_photo = 0x7f110792;

    public static int upload_type_unknown = 0x7f110793;

    public static int upload_uploading = 0x7f110794;

    public static int voice_record = 0x7f110795;

    public static int voice_stop_recording = 0x7f110796;

    public static int voice_transcription_again = 0x7f110797;

    public static int voice_transcription_cached = 0x7f110798;

    public static int voice_transcription_error_authentication = 0x7f110799;

    public static int voice_transcription_error_cache = 0x7f11079a;

    public static int voice_transcription_error_codec = 0x7f11079b;

    public static int voice_transcription_error_decode = 0x7f11079c;

    public static int voice_transcription_error_expired = 0x7f11079d;

    public static int voice_transcription_error_file = 0x7f11079e;

    public static int voice_transcription_error_host_authentication = 0x7f11079f;

    public static int voice_transcription_error_http = 0x7f1107a0;

    public static int voice_transcription_error_inference = 0x7f1107a1;

    public static int voice_transcription_error_input_too_large = 0x7f1107a2;

    public static int voice_transcription_error_invalid_audio = 0x7f1107a3;

    public static int voice_transcription_error_invalid_key = 0x7f1107a4;

    public static int voice_transcription_error_missing_key = 0x7f1107a5;

    public static int voice_transcription_error_model_unavailable = 0x7f1107a6;

    public static int voice_transcription_error_no_audio = 0x7f1107a7;

    public static int voice_transcription_error_out_of_memory = 0x7f1107a8;

    public static int voice_transcription_error_read = 0x7f1107a9;

    public static int voice_transcription_error_request = 0x7f1107aa;

    public static int voice_transcription_error_route = 0x7f1107ab;

    public static int voice_transcription_error_runtime = 0x7f1107ac;

    public static int voice_transcription_error_scheme = 0x7f1107ad;

    public static int voice_transcription_error_tls = 0x7f1107ae;

    public static int voice_transcription_error_too_long = 0x7f1107af;

    public static int voice_transcription_error_unavailable = 0x7f1107b0;

    public static int voice_transcription_http_confirm = 0x7f1107b1;

    public static int voice_transcription_http_message = 0x7f1107b2;

    public static int voice_transcription_http_title = 0x7f1107b3;

    public static int voice_transcription_no_speech = 0x7f1107b4;

    public static int voice_transcription_preparing = 0x7f1107b5;

    public static int voice_transcription_running = 0x7f1107b6;

    public static int voice_transcription_setup = 0x7f1107b7;

    public static int voice_transcription_start = 0x7f1107b8;

    public static int voice_transcription_title = 0x7f1107b9;

    public static int voice_transcription_transcript = 0x7f1107ba;

    public static int voice_transcription_waiting = 0x7f1107bb;

    public static int whois_account = 0x7f1107bc;

    public static int whois_away = 0x7f1107bd;

    public static int whois_channels = 0x7f1107be;

    public static int whois_idle = 0x7f1107bf;

    public static int whois_server = 0x7f1107c0;

    public static int whois_userhost = 0x7f1107c1;

    public static int settings_notifications = 0x7f110d00;

    public static int settings_notifications_summary = 0x7f110d01;

    public static int settings_notifications_default = 0x7f110d02;

    public static int settings_notifications_inherited = 0x7f110d03;

    public static int settings_notifications_unavailable = 0x7f110d04;

    public static int settings_security = 0x7f110d05;

    public static int settings_security_summary = 0x7f110d06;

    public static int settings_tracking_probe = 0x7f110d07;

    public static int settings_tracking_probe_desc = 0x7f110d08;

    public static int settings_show_gifs = 0x7f110d09;

    public static int settings_show_gifs_desc = 0x7f110d0a;

    public static int settings_chat_sound_send = 0x7f110d0b;

    public static int settings_chat_sound_receive = 0x7f110d0c;

    public static int settings_chat_sound_builtin = 0x7f110d0d;

    public static int settings_chat_sound_choose = 0x7f110d0e;

    public static int settings_chat_sound_preview = 0x7f110d0f;

    public static int settings_chat_sound_volume = 0x7f110d10;

    public static int settings_auto_compact_mb = 0x7f110d11;

    public static int about_version = 0x7f110d12;

    public static int settings_chat_sound_use_builtin = 0x7f110d13;
  }

  public static final class style {
    private style() {}

    public static int Theme_Motd = 0x7f120138;

    public static int Theme_Motd_Splash = 0x7f120139;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f140000;

    public static int camera_capture_paths = 0x7f140001;

    public static int data_extraction_rules = 0x7f140002;

    public static int network_security_config = 0x7f140003;
  }
}
