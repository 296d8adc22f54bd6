/*
 * Holds the app's user-facing text and a table of team entries as static state that is filled on
 * demand. Translations reads the saved language choice from the key-value store under
 * "my_language". When no choice is saved, it picks one from the device locale, stores it as Gson
 * JSON and calls itself again so the saved-choice path runs. That path builds a Locale from the
 * stored abbreviation and calls translateSysText, which loads every public text field through
 * getLocaleStringResource. Each Translations call also appends team entries through
 * initializeTeamFlags, and getTeamFlag searches those entries by name.
 */
package sim.bb.tech.ssasxth.System;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import sim.bb.tech.ssasxth.Database.db_key_value;
import sim.bb.tech.ssasxth.Domain.KeyValue;
import sim.bb.tech.ssasxth.Domain.Language;
import sim.bb.tech.ssasxth.Domain.Team;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.ui.MyApplication;

/**
 * Every member is static, so the language fields, UI strings and team list exist as one shared
 * copy that any caller reads and any call to Translations overwrites.
 */
public class Config {

    /**
     * language holds the choice parsed from the store; chosenLanguage holds the one built from the
     * device locale just before it is serialized and saved.
     */
    private static Language language, chosenLanguage;
    private static Gson gson;
    /**
     * Holds the entry read back from the store, and is reused for the new entry written on the
     * first-run path.
     */
    private static KeyValue keyValue;
    /**
     * The field has the same name as its type; Java resolves new db_key_value() to the class and
     * db_key_value.getKeyValue(...) to this field.
     */
    private static db_key_value db_key_value;
    /**
     * lang_abbr and lang come from the device locale on each call; current_lang_abbr and
     * current_lang come from the stored choice; matching_abbr and matching_language are set only
     * when the device language is in the supported list, and matching_abbr is not cleared between
     * calls.
     */
    public static String lang = "", current_lang_abbr = "", matching_language = "",current_lang = "", lang_abbr = "", matching_abbr = "", languageJson = "";

    /**
     * Read by translateSysText for every lookup; assigned only in the stored-choice branch of
     * Translations.
     */
    private static Locale locale;
    /**
     * Each UI string starts as an empty string and is assigned by translateSysText; if
     * Translations fails before that point, readers see the initial value or the text of the
     * previous language.
     */
    public static String check_internet_connection_or_restart = "";
    public static String check_your_internet = "";
    public static String something_went_wrong = "";
    public static String please_try_again = "";
    public static String plseWait = "";
    public static String network_error = "";
    public static String try_again = "";
    public static String yes = "";
    public static String no = "";
    public static String connection_error = "";
    public static String double_click_exit = "";
    public static String select_your_favourite_teams = "";
    public static String select_your_team = "";
    public static String next = "";
    public static String select_team = "";
    public static String select_language = "";
    public static String translation_not_yet_available = "";
    public static String translations_available = "";
    public static String default_word = "";
    public static String entertainment = "";
    public static String saved_articles = "";
    public static String about = "";
    public static String share_app = "";
    public static String rate_app = "";
    public static String change_language = "";
    public static String about_text = "";
    public static String all = "";
    public static String myTeam = "";
    public static String rta_dialog_title = "";
    public static String rta_dialog_message = "";
    public static String rta_dialog_cancel = "";
    public static String rta_dialog_no = "";
    public static String rta_dialog_ok = "";
    public static String processing = "";
    public static String ranking_position = "";
    public static String titles = "";
    public static String appearances = "";
    public static String appversion_title = "";
    public static String appversion_text = "";
    public static String not_now = "";
    public static String update = "";
    public static String more = "";
    public static String save = "";
    public static String loading = "";
    public static String loading_offline = "";
    public static String close = "";
    public static String no_articles = "";
    public static String saved = "";
    public static String delete = "";
    public static String deleted = "";
    public static String share_subject = "";
    public static String share_body = "";
    public static String share_using = "";
    public static String follow = "";
    public static String unfollow = "";
    public static String refresh = "";
    public static String squad = "";
    public static String select_league = "";
    public static String search_pop_title = "";
    public static String settings = "";
    public static String group = "";
    public static String newsandresults = "";
    public static String tables = "";
    public static String fixtures = "";
    public static String yesterday = "";
    public static String today = "";
    public static String tomorrow = "";
    public static String football_league = "";
    public static String live = "";
    public static String not_yet_played = "";
    public static String ad_title = "";
    public static String app_name = "";
    public static String today_fixtures = "";
    public static String earn_our_respect = "";
    public static String reward_video_thank_you = "";
    public static String thank_you = "";
    public static String exit = "";
    public static String watch_video = "";
    public static String download_image = "";
    public static String webview_memory_note = "";
    public static String clear_cache = "";
    public static String ok = "";
    public static String alreadySupporting = "";
    public static String followOne = "";
    public static String cancel = "";
    public static String stopFollowing = "";
    public static String search_team = "";

    /**
     * Public and mutable, filled by initializeTeamFlags and scanned in order by getTeamFlag.
     */
    public static ArrayList<Team> teamArrayList = new ArrayList<>();

    /**
     * With a stored choice this runs once; without one it saves a choice and recurses once, so a
     * first run passes through this method twice. Any exception from the store, Gson or a resource
     * lookup is caught and dropped, leaving the fields as they were at the point of failure.
     */
    public static void Translations() {
        try {
            // Runs before the language work on every call, including the recursive one, so each
            // call appends another full set of entries; getTeamFlag returns the first name match,
            // so later copies never change its result.
            initializeTeamFlags();
            // Read fresh on each call, but the device language only affects the outcome when
            // nothing is stored yet.
            lang_abbr = Locale.getDefault().getLanguage();
            lang = Locale.getDefault().getDisplayLanguage();
            db_key_value = new db_key_value();
            // A non-null entry means a language was already chosen, so the device locale is
            // ignored from here on.
            keyValue = db_key_value.getKeyValue("my_language");
            if (keyValue != null) {
                gson = new Gson();
                // The stored value is JSON that Gson wrote from a Language object; if parsing
                // yields null, the getAbbr call below throws and the outer catch leaves every UI
                // string unchanged.
                language = gson.fromJson(keyValue.getValue(),Language.class);
                current_lang_abbr = language.getAbbr();
                current_lang = language.getLang();
                // The stored abbreviation is used directly as the locale's language, for example
                // "en" gives an English locale; it must be set before translateSysText, which
                // reads it.
                locale = new Locale(language.getAbbr());
                // Only this branch loads strings; the else branch reaches it through the recursive
                // call after saving a choice.
                translateSysText();
            } else {
                //No language stored yet: pick a supported language matching the device language, otherwise English

                String[] app_langArr = {"de", "id", "zh-cn", "es", "hi", "en", "pt", "ru", "fr", "it", "ar"};
                // Parallel to app_langArr: entry i here names the language coded by entry i there,
                // so both arrays must keep the same length and order.
                String[] app_defaultlanguageArr = {"German", "Indonesian", "Chinese Simplified", "Spanish", "Hindi", "English", "Portuguese", "Russian", "French", "Italian", "Arabic"};

                // The loop has no break, so a later match would overwrite an earlier one. With the
                // current distinct codes, at most one entry matches.
                // A code with a region, such as "zh-cn", matches the device language and country.
                for (int ii = 0; ii < app_langArr.length; ii++) {
                    // For Chinese in China, lang_abbr is "zh" and the country lowercases to "cn",
                    // so the second test matches "zh-cn" at index 2 and picks Chinese Simplified;
                    // for German in Austria the first test matches "de". Locale.ROOT keeps the
                    // lowercasing free of locale-specific rules.
                    if (app_langArr[ii].equals(lang_abbr) || app_langArr[ii].equals(lang_abbr + "-" + Locale.getDefault().getCountry().toLowerCase(Locale.ROOT))) {
                        matching_abbr = app_langArr[ii];
                        matching_language = app_defaultlanguageArr[ii];
                    }
                }

                // Empty means no entry matched in this or any earlier call in the process, since
                // matching_abbr is never cleared.
                if (!matching_abbr.equals("")) {
                    //Store the matching language, then load the translations again
                    chosenLanguage = new Language(matching_language,matching_abbr,false);
                    languageJson = new Gson().toJson(chosenLanguage, Language.class);
                    db_key_value = new db_key_value();
                    keyValue = new KeyValue("my_language",languageJson);
                    // The entry is written before recursing so that the next call reads it back
                    // and takes the stored-choice branch.
                    db_key_value.Entry(keyValue);
                    Translations();
                } else {
                    // No supported language matched, so English is stored the same way and the
                    // recursive call then loads the English strings.
                    chosenLanguage = new Language("English","en",false);
                    languageJson = new Gson().toJson(chosenLanguage, Language.class);
                    db_key_value = new db_key_value();
                    keyValue = new KeyValue("my_language",languageJson);
                    db_key_value.Entry(keyValue);
                    Translations();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Fills every public UI string from the resource id beside it, using locale set by
     * Translations, so it must run after locale is assigned. Each line is an independent lookup,
     * so a failure part way through leaves earlier fields in the new language and later ones
     * unchanged; when called from Translations that failure is swallowed.
     */
    public static void translateSysText() {
        app_name = getLocaleStringResource(locale, R.string.app_name);
        plseWait = getLocaleStringResource(locale, R.string.please_wait);
        network_error = getLocaleStringResource(locale, R.string.network_error);
        try_again = getLocaleStringResource(locale, R.string.try_again);
        please_try_again = getLocaleStringResource(locale, R.string.please_try_again);
        yes = getLocaleStringResource(locale, R.string.yes);
        no = getLocaleStringResource(locale, R.string.no);
        connection_error = getLocaleStringResource(locale, R.string.connection_error);
        check_internet_connection_or_restart = getLocaleStringResource(locale,R.string.check_internet_connection_or_restart);
        check_your_internet = getLocaleStringResource(locale, R.string.check_your_internet);
        something_went_wrong = getLocaleStringResource(locale, R.string.something_went_wrong);
        double_click_exit = getLocaleStringResource(locale, R.string.double_click_exit);
        select_your_favourite_teams = getLocaleStringResource(locale, R.string.select_your_favourite_teams);
        // Reads the same resource as select_your_favourite_teams above, so after this method runs
        // the two fields hold identical text.
        select_your_team =   getLocaleStringResource(locale, R.string.select_your_favourite_teams);
        next = getLocaleStringResource(locale, R.string.next);
        select_team = getLocaleStringResource(locale, R.string.select_team);
        select_language = getLocaleStringResource(locale, R.string.select_language);
        translation_not_yet_available = getLocaleStringResource(locale, R.string.translation_not_yet_available);
        translations_available = getLocaleStringResource(locale, R.string.translations_available);
        default_word = getLocaleStringResource(locale, R.string.default_word);
        entertainment = getLocaleStringResource(locale, R.string.entertainment);
        saved_articles = getLocaleStringResource(locale, R.string.saved_articles);
        about = getLocaleStringResource(locale, R.string.about);
        // Several field names differ from their resource names: share_app reads share, rate_app
        // reads rate, squad reads squad_title, football_league reads football_leagues and ad_title
        // reads advert; search by resource id when renaming either side.
        share_app = getLocaleStringResource(locale, R.string.share);
        rate_app = getLocaleStringResource(locale, R.string.rate);
        change_language = getLocaleStringResource(locale, R.string.change_language);
        about_text = getLocaleStringResource(locale, R.string.about_text);
        all = getLocaleStringResource(locale, R.string.all);
        myTeam = getLocaleStringResource(locale,R.string.myTeam);
        rta_dialog_title = getLocaleStringResource(locale, R.string.rta_dialog_title);
        rta_dialog_message = getLocaleStringResource(locale, R.string.rta_dialog_message);
        rta_dialog_cancel = getLocaleStringResource(locale, R.string.rta_dialog_cancel);
        rta_dialog_no = getLocaleStringResource(locale, R.string.rta_dialog_no);
        rta_dialog_ok = getLocaleStringResource(locale, R.string.rta_dialog_ok);
        processing = getLocaleStringResource(locale, R.string.processing);
        ranking_position = getLocaleStringResource(locale, R.string.ranking_position);
        titles = getLocaleStringResource(locale, R.string.titles);
        appearances = getLocaleStringResource(locale, R.string.appearances);
        appversion_title = getLocaleStringResource(locale, R.string.appversion_title);
        appversion_text = getLocaleStringResource(locale, R.string.appversion_text);
        not_now = getLocaleStringResource(locale, R.string.not_now);
        update = getLocaleStringResource(locale, R.string.update);
        more = getLocaleStringResource(locale, R.string.more);
        save = getLocaleStringResource(locale, R.string.save);
        loading = getLocaleStringResource(locale, R.string.loading);
        loading_offline = getLocaleStringResource(locale, R.string.loading_offline);
        close = getLocaleStringResource(locale, R.string.close);
        no_articles = getLocaleStringResource(locale, R.string.no_articles);
        saved = getLocaleStringResource(locale, R.string.saved);
        delete = getLocaleStringResource(locale, R.string.delete);
        deleted = getLocaleStringResource(locale, R.string.deleted);
        share_subject = getLocaleStringResource(locale,R.string.share_subject);
        share_body = getLocaleStringResource(locale,R.string.share_body);
        share_using = getLocaleStringResource(locale,R.string.share_using);
        squad = getLocaleStringResource(locale,R.string.squad_title);
        follow = getLocaleStringResource(locale,R.string.follow);
        unfollow = getLocaleStringResource(locale,R.string.unfollow);
        refresh = getLocaleStringResource(locale,R.string.refresh);
        search_pop_title = getLocaleStringResource(locale,R.string.search_pop_title);
        select_league = getLocaleStringResource(locale,R.string.select_league);
        settings = getLocaleStringResource(locale,R.string.settings);
        group = getLocaleStringResource(locale,R.string.group);
        newsandresults = getLocaleStringResource(locale,R.string.newsandresults);
        tables = getLocaleStringResource(locale,R.string.tables);
        fixtures = getLocaleStringResource(locale,R.string.fixtures);
        yesterday = getLocaleStringResource(locale,R.string.yesterday);
        today = getLocaleStringResource(locale,R.string.today);
        tomorrow = getLocaleStringResource(locale,R.string.tomorrow);
        football_league = getLocaleStringResource(locale,R.string.football_leagues);
        live = getLocaleStringResource(locale,R.string.live);
        not_yet_played = getLocaleStringResource(locale,R.string.not_yet_played);
        ad_title = getLocaleStringResource(locale,R.string.advert);
        today_fixtures = getLocaleStringResource(locale,R.string.today_fixtures);
        earn_our_respect = getLocaleStringResource(locale,R.string.earn_our_respect);
        reward_video_thank_you = getLocaleStringResource(locale,R.string.reward_video_thank_you);
        thank_you = getLocaleStringResource(locale,R.string.thank_you);
        exit = getLocaleStringResource(locale,R.string.exit);
        watch_video = getLocaleStringResource(locale,R.string.watch_video);
        download_image = getLocaleStringResource(locale,R.string.download_image);
        webview_memory_note = getLocaleStringResource(locale,R.string.webview_memory_note);
        clear_cache = getLocaleStringResource(locale,R.string.clear_cache);
        ok = getLocaleStringResource(locale,R.string.ok);
        alreadySupporting = getLocaleStringResource(locale,R.string.alreadySupporting);
        followOne = getLocaleStringResource(locale,R.string.followOne);
        cancel = getLocaleStringResource(locale,R.string.cancel);
        stopFollowing = getLocaleStringResource(locale,R.string.stopFollowing);
        search_team = getLocaleStringResource(locale,R.string.search_team);
    }

    /**
     * Returns the text for resourceId in requestedLocale while leaving the app's own locale in
     * place afterwards. Both paths return a plain String, so any styling in the resource is
     * dropped.
     */
    public static String getLocaleStringResource(Locale requestedLocale, int resourceId) {
        String result;
        // Configuration.setLocale and createConfigurationContext exist from API 17 onward, which
        // is what this check guards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Copying the configuration leaves the app's live configuration untouched, so only the
            // temporary context below sees the requested locale.
            Configuration config = new Configuration(MyApplication.getAppContext().getResources().getConfiguration());
            config.setLocale(requestedLocale);
            // A new configuration context is built on every call, and translateSysText calls this
            // once per field, so a full load builds one context per string.
            result = MyApplication.getAppContext().createConfigurationContext(config).getText(resourceId).toString();
        }
        else {
            Resources resources = MyApplication.getAppContext().getResources();
            Configuration conf = resources.getConfiguration();
            // The current locale is saved first so it can be restored after the lookup.
            Locale savedLocale = conf.locale;
            conf.locale = requestedLocale;
            // Passing null display metrics applies only the locale change to the shared Resources,
            // so the lookup on the next line returns the requested language.
            resources.updateConfiguration(conf, null);
            result = resources.getString(resourceId);
            // Putting the saved locale back and updating again returns the shared Resources to the
            // app's own language for every later caller.
            conf.locale = savedLocale;
            resources.updateConfiguration(conf, null);
        }
        return result;
    }

    /**
     * Case-insensitive linear search of teamArrayList by exact name, returning the first match or
     * null. "JUVENTUS" returns the Juventus entry, while "Monchengladbach" returns null because
     * "ö" and "o" are not equal under equalsIgnoreCase. A null team throws inside the try and also
     * yields null.
     */
    public static Team getTeamFlag(String team) {
        Team t = null;
        int size = 0;
        try {
            size = teamArrayList.size();
            for (int i = 0; i < size; i++) {
                t = Config.teamArrayList.get(i);
                if (team.equalsIgnoreCase(t.getName())) {
                    return t;
                }
            }
        }
        catch (Exception e) {
        }
        // Reached when no entry matches, when the list is empty, or after an exception in the
        // loop.
        return null;
    }
    /**
     * Appends a fixed set of entries, grouped by league in comments, without clearing the list
     * first. Each entry takes a display name, a second string that is either a plain word such as
     * blue or a team-specific key such as psg, and the third string club. Matching in getTeamFlag
     * is on the name alone, so every spelling a caller may pass needs its own entry.
     */
    public static void initializeTeamFlags() {
        // An exception here would stop the remaining additions but keep the entries already added.
        try {
            //SERIE A
            teamArrayList.add(new Team("Atalanta","blue", "club"));
            teamArrayList.add(new Team("Bologna","red", "club"));
            teamArrayList.add(new Team("Cagliari","red", "club"));
            teamArrayList.add(new Team("Chievo","yellow", "club"));
            teamArrayList.add(new Team("Empoli","blue", "club"));
            teamArrayList.add(new Team("Fiorentina","purple", "club"));
            teamArrayList.add(new Team("Frosinone","yellow", "club"));
            teamArrayList.add(new Team("Genoa","blue", "club"));
            teamArrayList.add(new Team("Inter Milan","black", "club"));
            teamArrayList.add(new Team("Juventus","black", "club"));
            teamArrayList.add(new Team("Lazio","blue", "club"));
            teamArrayList.add(new Team("Milan","red", "club"));
            teamArrayList.add(new Team("Napoli","blue", "club"));
            teamArrayList.add(new Team("Parma","black", "club"));
            teamArrayList.add(new Team("Roma","yellow", "club"));
            teamArrayList.add(new Team("Sampdoria","blue", "club"));
            teamArrayList.add(new Team("Sassuolo","green", "club"));
            teamArrayList.add(new Team("SPAL","blue", "club"));
            teamArrayList.add(new Team("Torino","red", "club"));
            teamArrayList.add(new Team("Udinese","black", "club"));
            // Internazionale and Inter Milan are separate entries with different second strings,
            // so the value returned depends on which spelling is looked up.
            teamArrayList.add(new Team("Internazionale", "intermilan", "club"));

            // BUNDESLIGA
            teamArrayList.add(new Team("Bayern Munich", "red", "club"));
            teamArrayList.add(new Team("Eintracht Frankfurt", "red", "club"));
            teamArrayList.add(new Team("Borussia Mönchengladbach", "black", "club"));
            // M'gladbach is a short spelling alongside Borussia Mönchengladbach, with its own
            // second string.
            teamArrayList.add(new Team("M'gladbach", "mgladbach", "club"));
            teamArrayList.add(new Team("Augsburg", "red", "club"));
            teamArrayList.add(new Team("VfL Wolfsburg", "green", "club"));
            teamArrayList.add(new Team("Hertha BSC","blue", "club"));
            teamArrayList.add(new Team("Werder Bremen","green", "club"));
            teamArrayList.add(new Team("Hannover 96","green", "club"));
            teamArrayList.add(new Team("Borussia Dortmund","yellow", "club"));
            teamArrayList.add(new Team("RB Leipzig","red", "club"));
            teamArrayList.add(new Team("Mainz 05","red", "club"));
            teamArrayList.add(new Team("VfB Stuttgart","red", "club"));
            teamArrayList.add(new Team("Fortuna Düsseldorf", "fortunadusseldolf", "club"));
            teamArrayList.add(new Team("Schalke 04", "blue", "club"));
            // Pairs such as 1. Nürnberg and Nürnberg, or 1899 Hoffenheim and Hoffenheim, share one
            // second string, so both spellings resolve to the same value.
            teamArrayList.add(new Team("1. Nürnberg", "nurnberg", "club"));
            teamArrayList.add(new Team("Nürnberg", "nurnberg", "club"));
            teamArrayList.add(new Team("1899 Hoffenheim", "hoffenheim", "club"));
            teamArrayList.add(new Team("Hoffenheim", "hoffenheim", "club"));
            teamArrayList.add(new Team("SC Freiburg", "black", "club"));
            teamArrayList.add(new Team("Bayer Leverkusen", "red", "club"));
            teamArrayList.add(new Team("1. Köln", "koln", "club"));
            teamArrayList.add(new Team("Union Berlin","red", "club"));
            teamArrayList.add(new Team("Paderborn 07","blue", "club"));

            //LA LIGA
            teamArrayList.add(new Team("Alavés", "alaves", "club"));
            teamArrayList.add(new Team("Athletic Bilbao", "red", "club"));
            teamArrayList.add(new Team("Atlético Madrid","atleticomadrid", "club"));
            teamArrayList.add(new Team("Barcelona","purple", "club"));
            teamArrayList.add(new Team("Celta Vigo","blue", "club"));
            teamArrayList.add(new Team("Eibar","blue", "club"));
            teamArrayList.add(new Team("Espanyol","blue", "club"));
            teamArrayList.add(new Team("Getafe","blue", "club"));
            teamArrayList.add(new Team("Girona","red", "club"));
            teamArrayList.add(new Team("Huesca","blue", "club"));
            teamArrayList.add(new Team("Leganés", "leganes", "club"));
            teamArrayList.add(new Team("Levante","purple", "club"));
            teamArrayList.add(new Team("Rayo Vallecano","red", "club"));
            teamArrayList.add(new Team("Real Betis", "green", "club"));
            teamArrayList.add(new Team("Real Madrid", "blue", "club"));
            teamArrayList.add(new Team("Real Sociedad","blue", "club"));
            teamArrayList.add(new Team("Sevilla","red", "club"));
            teamArrayList.add(new Team("Valencia","red", "club"));
            teamArrayList.add(new Team("Valladolid", "purple", "club"));
            teamArrayList.add(new Team("Villarreal","yellow", "club"));

            //PREMIER LEAGUE
            teamArrayList.add(new Team("Arsenal","red", "club"));
            teamArrayList.add(new Team("Bournemouth","red", "club"));
            teamArrayList.add(new Team("Brighton","blue", "club"));
            teamArrayList.add(new Team("Burnley","blue", "club"));
            teamArrayList.add(new Team("Cardiff City","blue", "club"));
            teamArrayList.add(new Team("Chelsea","blue", "club"));
            teamArrayList.add(new Team("Crystal Palace","blue", "club"));
            teamArrayList.add(new Team("Everton","blue", "club"));
            teamArrayList.add(new Team("Fulham","red", "club"));
            teamArrayList.add(new Team("Huddersfield Town","blue", "club"));
            teamArrayList.add(new Team("Leicester City","blue", "club"));
            teamArrayList.add(new Team("Liverpool","red", "club"));
            teamArrayList.add(new Team("Man City","blue", "club"));
            teamArrayList.add(new Team("Man United", "red", "club"));
            teamArrayList.add(new Team("Newcastle", "black", "club"));
            teamArrayList.add(new Team("Southampton", "red", "club"));
            teamArrayList.add(new Team("Tottenham","blue", "club"));
            teamArrayList.add(new Team("Watford","yellow", "club"));
            teamArrayList.add(new Team("West Ham","purple", "club"));
            teamArrayList.add(new Team("Wolverhampton","yellow", "club"));

            //LIGUE 1
            teamArrayList.add(new Team("Paris Saint-Germain", "psg", "club"));
            teamArrayList.add(new Team("Lille OSC", "lille", "club"));
            teamArrayList.add(new Team("Lyon", "blue", "club"));
            teamArrayList.add(new Team("Marseille","blue", "club"));
            teamArrayList.add(new Team("Montpellier","blue", "club"));
            teamArrayList.add(new Team("Saint-Étienne", "saintetienne", "club"));
            teamArrayList.add(new Team("Bordeaux","blue", "club"));
            teamArrayList.add(new Team("Toulouse", "toulous", "club"));
            teamArrayList.add(new Team("Strasbourg","blue", "club"));
            teamArrayList.add(new Team("Angers SCO", "angers", "club"));
            teamArrayList.add(new Team("Rennes","black", "club"));
            teamArrayList.add(new Team("OGC de Nice Côte d'Azur", "nice", "club"));
            teamArrayList.add(new Team("Amiens SC", "amienssc", "club"));
            teamArrayList.add(new Team("Caen","blue", "club"));
            teamArrayList.add(new Team("Dijon","red", "club"));
            // Dijon and Dijon Football Côte d'Or carry different second strings, red and dijon, so
            // the result depends on which name is looked up.
            teamArrayList.add(new Team("Dijon Football Côte d'Or", "dijon", "club"));
            teamArrayList.add(new Team("Nîmes","nimes", "club"));
            teamArrayList.add(new Team("Nîmes OI.","nimes", "club"));
            teamArrayList.add(new Team("Nîmes Ol.","nimes", "club"));
            teamArrayList.add(new Team("Stade Reims", "reims", "club"));
            teamArrayList.add(new Team("Monaco", "red", "club"));
            teamArrayList.add(new Team("Nantes","green", "club"));
            teamArrayList.add(new Team("Guingamp","black", "club"));

            //OTHER BIG LEAGUES
            teamArrayList.add(new Team("Willem II","willem", "club"));
            teamArrayList.add(new Team("FC Twente '65","twente", "club"));
            teamArrayList.add(new Team("Famalicão","famalicao", "club"));
            teamArrayList.add(new Team("Marítimo","maritimo", "club"));
            teamArrayList.add(new Team("Paços Ferreira","pacosferreira", "club"));
            teamArrayList.add(new Team("Vitória","vitoria", "club"));
            teamArrayList.add(new Team("Vitória SC","vitoriasc", "club"));
            teamArrayList.add(new Team("Avaí","avai", "club"));
            teamArrayList.add(new Team("Ceará","ceara", "club"));
            teamArrayList.add(new Team("Goiás","goias", "club"));
            teamArrayList.add(new Team("Grêmio","gremio", "club"));
            teamArrayList.add(new Team("São Paulo","saopaulo", "club"));
            teamArrayList.add(new Team("PSV", "psveindhoven", "club"));
            teamArrayList.add(new Team("Shakhtar Donetsk", "shake04", "club"));
            // A short spelling of Shakhtar Donetsk that maps to the same second string as the full
            // name.
            teamArrayList.add(new Team("Shak Donetsk", "shake04", "club"));
            teamArrayList.add(new Team("Viktoria Plzeň", "viktoriaplzen", "club"));
            teamArrayList.add(new Team("PAE AEK", "aekathens", "club"));
            teamArrayList.add(new Team("Crvena Zvedza", "crvenazvezda", "club"));
            teamArrayList.add(new Team("SL Benfica", "benfica", "club"));
            // United States is stored with the third string club, like every other entry in this
            // list.
            teamArrayList.add(new Team("United States","usa", "club"));

        }catch (Exception e){
        }
    }




}
