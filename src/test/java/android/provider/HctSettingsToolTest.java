/*
 * Runs HctSettings' main method in a child JVM whose working folder holds docs/config with one
 * settings file. It then checks the console report, and that the tool rewrote the file into the
 * layout of the project's default.settings, carrying over the valid values. Invalid values,
 * unknown keys and commented lines are covered along the way.
 */
package android.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs the settings tool as its users do: a JVM of its own, started in a folder that holds docs/config. */
public class HctSettingsToolTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rewritesEachSettingsFileAndPrintsWhatItRead() throws Exception {
        File config = new File(tmp.getRoot(), "docs/config");
        assertTrue(config.mkdirs());
        File settings = new File(config, "x.settings");
        Files.write(settings.toPath(), List.of(
                "mi_pop=0; #[0,1]",
                "connect_pc=lite",
                "battery=nokia; #[android,hct]",
                "no_such_key=1",
                "   #cast_screen=0",
                "default_ime=com.a/.Ime,com.b/.Ime; #[*]",
                "version_type=NT_VER"));

        // The child reuses this JVM's java binary and class path. redirectErrorStream merges
        // stderr into the output, so failures show up in the assertion messages.
        Process tool = new ProcessBuilder(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), HctSettings.class.getName())
                .directory(tmp.getRoot()).redirectErrorStream(true).start();
        // Output is read to its end before waiting, so the child cannot block on a full pipe.
        String out = new String(tool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(tool.waitFor(60, TimeUnit.SECONDS));
        assertEquals(out, 0, tool.exitValue());

        assertTrue(out, out.contains("Invalid value:battery=nokia; #[android,hct]\n"));
        assertTrue(out, out.contains("Undefined config:no_such_key=1\n"));
        // A commented-out line is skipped rather than reported as undefined.
        assertFalse(out, out.contains("Undefined config:#"));
        assertTrue(out, out.contains("Test:isConfiged(CFG_MI_POP)=false\n"
                + "Test:isConfiged(CFG_CONNECT_PC,\"full\")=false\n"
                + "Test:isConfiged(CFG_CONNECT_PC,\"lite\")=true\n"));

        // This path resolves against the test's own working folder, not the temporary one. Only
        // the three valid values from x.settings differ from the default file; battery's invalid
        // value leaves its default line.
        String expected = new String(Files.readAllBytes(Paths.get("docs/config/default.settings")),
                StandardCharsets.UTF_8)
                .replace("mi_pop=1;", "mi_pop=0;")
                .replace("connect_pc=full;", "connect_pc=lite;")
                .replace("default_ime=;", "default_ime=com.a/.Ime,com.b/.Ime;");
        assertEquals(expected, new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8));
    }
}
