/*
 * Round-trips Config through real files in a temporary folder. The first test merges defaults into
 * a user file, edits it, then loads a second Config from that file; the second reads hand-written
 * YAML straight through YamlConfigLoader.
 */
package pl.lorrato.myconfiglib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    /**
     * Mixes characters Config.quote escapes (quote, backslash, hash), a colon-space that would
     * start a mapping if unquoted, and a surrogate pair, so UTF-8 output is tested too.
     */
    static final String TRICKY = "<#ff0000>Hi \"x\" \\ a: b & 'c' \uD83D\uDDD1";

    @Test
    void valuesSurviveTheFileWithDefaultsAddedAndTheUsersValuesKept(@TempDir File dir) throws Exception {
        File file = new File(dir, "sub/config.yml");
        file.getParentFile().mkdirs();
        // The user's 7 for B.C must win over the default 1; USER has no default and must be kept;
        // GONE is deleted below.
        Files.writeString(file.toPath(), "B:\n  C: 7\nUSER: kept\nGONE: 1\n");
        ConfigDefaults defaults = new ConfigDefaults();
        defaults.putDefault("A", TRICKY, "comment #1");
        defaults.putDefault("B.C", 1, List.of("nested", "comment"));
        defaults.putDefault("L", List.of("x # y", "żółw"));
        Config config = new Config(file, defaults, "1");
        // 2592000000 exceeds Integer.MAX_VALUE, so the long must be written and read back without
        // being cut to an int.
        config.updateNode("B.D", 2592000000L, true);
        config.deleteNode("GONE", true);

        Config again = new Config(file, defaults, "1");
        assertEquals(TRICKY, again.getString("A"));
        assertEquals(7, again.getInteger("B.C"));
        assertEquals(2592000000L, again.getLong("B.D"));
        assertEquals(List.of("x # y", "żółw"), again.getStringList("L"));
        assertEquals("kept", again.getString("USER"));
        assertNull(again.getNode("GONE"));
        String text = Files.readString(file.toPath());
        assertTrue(text.startsWith("# comment #1\nA: "), text);
        assertTrue(text.contains("B:\n  # nested\n  # comment\n  C: 7\n"), text);
    }

    @Test
    void loaderReadsMappingItemsBlockScalarsAndHashesInsideValuesAsYamlDoes(@TempDir File dir) throws Exception {
        File file = new File(dir, "c.yml");
        // The hash in the unquoted <#ff0000> and inside quotes is content, while the one after the
        // closing quote starts a comment; the block scalar keeps its line breaks and a line
        // starting with a dash.
        Files.writeString(file.toPath(), "L:\n  - name: a b\n    amount: 2\nT: |\n  Usage: /tc [open]\n  - first!\nN: 1\n"
                + "A: <#ff0000>Hi\nB: \"<#00ff00>Ho #1\" # note\n");
        Config config = YamlConfigLoader.load(file);
        assertEquals("a b", config.getString("L.0.name"));
        assertEquals(2, config.getInteger("L.0.amount"));
        assertEquals("Usage: /tc [open]\n- first!\n", config.getString("T"));
        assertEquals(1, config.getInteger("N"));
        assertEquals("<#ff0000>Hi", config.getString("A"));
        assertEquals("<#00ff00>Ho #1", config.getString("B"));
    }
}
