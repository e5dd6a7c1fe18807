/*
 * Builds NewFrame in this JVM with the usr property set, drives it through button doClick,
 * dispatched mouse clicks and a window-closing event, then polls its fields (x positions, enabled
 * flags, the wait flag) until its timed steps have finished. History files under Files/AData2a are
 * written before the frame is built and read back afterwards as "tries,successes" rows, where row
 * n holds the results for count n. Two tests run this class's main in a child JVM instead, because
 * leaving ends the JVM, and they read what the loader started by that child prints.
 */
import static java.util.Collections.nCopies;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.Timeout.ThreadMode;

// Drives NewFrame as a child does: its buttons, clicks on its labels and the window's close box.
// Each test has its own user, so its own history file.
@Timeout(value = 120, threadMode = ThreadMode.SEPARATE_THREAD)
class NewFrameTest
{
    /**
     * Kept in a field so that dispose runs after a test even when one of its assertions fails.
     */
    NewFrame f;

    @AfterEach
    void dispose() {
        if(f != null) f.dispose();
    }

    // the frame of user <usr>, whose history file holds <rows>, or is missing when rows is null
    static NewFrame start(int usr, String rows) throws Exception {
        // Deleting first keeps a file from an earlier run out of the test; rows null leaves the
        // file missing, while "" leaves an empty one.
        history(usr).delete();
        if(rows != null) {
            history(usr).getParentFile().mkdirs();
            Files.writeString(history(usr).toPath(), rows);
        }
        // Set before the frame is built, because the constructor reads the user's value.
        System.setProperty("usr", Integer.toString(usr));
        return new NewFrame();
    }

    static File history(int usr) {
        return new File("Files/AData2a/history" + usr + ".txt");
    }

    static List<String> rows(int usr) throws Exception {
        return Files.readAllLines(history(usr).toPath());
    }

    static void click(JComponent c) {
        // A single click at (1,1), dispatched straight to the component, so no real mouse or
        // screen focus is needed.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
    }

    static void close(NewFrame f) {
        f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms and gives up after 30 s, well inside the class's 120 s timeout, so a
        // stuck step fails with "timed out" instead of being cut off by the timeout.
        long end = System.currentTimeMillis() + 30000;
        while(!done.getAsBoolean()) {
            if(System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }

    // play, and wait until the animals are in and the question has been asked
    static void play(NewFrame f) throws InterruptedException {
        f.playb.doClick();
        // A positive x means the label has been placed on screen; the tests treat a negative x as
        // hidden.
        waitFor(() -> f.textbuttonLabel[9].getX() > 0 && f.instructions2b.isEnabled());
    }

    // click number n, and wait until the answer has been told (and, when right, the round ended)
    static void answer(NewFrame f, int n) throws InterruptedException {
        click(f.textbuttonLabel[n]);
        // A wrong number only waits for wait to clear, while the right one also waits for home to
        // be enabled; with playersnum 4, clicking 4 waits for both.
        waitFor(() -> !f.wait && (n != f.playersnum || f.homeb.isEnabled()));
    }

    // The program in a child JVM, which System.exit may end: it leaves by the exit button, or
    // with "home" plays a round, presses home and closes the window.
    public static void main(String[] args) throws Exception {
        NewFrame f = new NewFrame();
        // No arguments means the exit path, which goes through returnToEnLoaderAndExit and ends
        // this JVM.
        if(args.length == 0) f.exitb.doClick();
        else {
            play(f);
            answer(f, f.playersnum);
            f.homeb.doClick();
            close(f);
        }
    }

    // what the child JVM and the loader it starts print, once the loader has named the program it
    // came back from; the loader outlives the child, so both print into a file
    static List<String> child(int usr, String... args) throws Exception {
        // The loader classpath points at the test classes so that EnLoader is found there; the
        // distinct values 3, 4, 5, 6 and 2 let the exit test see that each one comes back
        // unchanged.
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "-Dloader=target/test-classes", "-Dlvl=3", "-Dcase=4",
                "-Dpage=5", "-Dchoice=6", "-DfromwhereLoader=2", "-Dusr=" + usr, "NewFrameTest"));
        command.addAll(List.of(args));
        File out = new File("target/child" + usr + ".txt");
        // A file rather than a pipe, because the loader inherits this output and keeps writing
        // after the child has ended.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
        try {
            waitFor(() -> printed(out).contains("app=Ametro2a"));
        } finally {
            // Runs in finally so that the child is ended even when waiting times out.
            p.destroyForcibly();
        }
        return printed(out);
    }

    static List<String> printed(File out) {
        try {
            return Files.readAllLines(out.toPath());
        } catch(IOException e) {
            // Before the file exists this returns an empty list, so waitFor keeps polling.
            return List.of();
        }
    }

    @Test
    void startShowsTheChoiceScreen() throws Exception {
        f = start(901, null);
        assertEquals("ΜΕΤΡΗΣΗ ΖΩΩΝ", f.choiceLabel.getText());
        assertTrue(f.playb.isEnabled());
        assertTrue(f.historyb.getX() > 0 && f.newhistoryb.getX() > 0);
    }

    @Test
    void playBringsPlayersnumAnimalsOfOnePicture() throws Exception {
        f = start(902, null);
        play(f);
        int shown = 0;
        // Both indices start at 1: ten pictures with nine animals each, and every label on screen
        // must belong to the selected picture.
        for(int i=1; i<11; i++) for(int j=1; j<10; j++) if(f.playerLabel[i][j].getX() > 0) {
            assertEquals(f.selection, i);
            shown++;
        }
        assertTrue(f.playersnum >= 1 && f.playersnum <= 9);
        assertEquals(f.playersnum, shown);
        assertTrue(f.buttonsPanelLabel.getX() > 0 && f.ballLabel.getX() > 0);
    }

    @Test
    void aWrongAnswerIsATryAndTheRightOneASuccessThatEndsTheRound() throws Exception {
        f = start(903, null);
        play(f);
        int n = f.playersnum;
        // n % 9 + 1 is always another number in 1..9: n=9 gives 1 and n=4 gives 5.
        answer(f, n % 9 + 1);
        // Count n is line n, which is index n-1; "1,0" means one try and no success.
        assertEquals("1,0", rows(903).get(n-1));
        assertTrue(f.textbuttonLabel[1].getX() > 0);
        answer(f, n);
        assertEquals("2,1", rows(903).get(n-1));
        assertTrue(f.playerLabel[f.selection][1].getX() < 0);
    }

    @Test
    void aRightAnswerAfterTheBallCountedRecordsNothing() throws Exception {
        f = start(904, null);
        play(f);
        // Counting with the ball first means that the right answer that follows leaves all nine
        // rows at "0,0".
        click(f.ballLabel);
        waitFor(() -> !f.wait && f.countNumberLabel.getX() < 0);
        answer(f, f.playersnum);
        assertEquals(nCopies(9, "0,0"), rows(904));
    }

    @Test
    void aClickPutsATickUnderAnAnimalAndCancelTakesThemAllAway() throws Exception {
        f = start(905, null);
        play(f);
        for(int i=1; i<=f.playersnum; i++) {
            JLabel animal = f.playerLabel[f.selection][i];
            click(animal);
            // The tick must sit directly below the animal's bottom edge and within its width.
            assertEquals(animal.getY() + animal.getHeight(), f.tickLabel[i].getY());
            assertTrue(f.tickLabel[i].getX() > animal.getX() && f.tickLabel[i].getX() < animal.getX() + animal.getWidth());
        }
        f.canceltickb.doClick();
        for(int i=1; i<10; i++) assertTrue(f.tickLabel[i].getX() < 0);
    }

    @Test
    void eachInstructionButtonIsDisabledWhileItPlays() throws Exception {
        f = start(906, null);
        play(f);
        click(f.playerLabel[f.selection][1]); // a tick turns the tick instruction on
        for(JButton b : new JButton[]{f.instructions1b, f.instructions2b, f.instructions3b}) {
            // Each button is checked in turn: it is disabled while its instruction plays and
            // enabled again once wait has cleared.
            b.doClick();
            waitFor(() -> !b.isEnabled());
            waitFor(() -> b.isEnabled() && !f.wait);
        }
    }

    @Test
    void historyShowsSuccessesOverTriesAndTheirBars() throws Exception {
        // Count 1 has 3 successes in 4 tries, count 2 has none and count 3 has 2 in 2; the success
        // bar is 0.75 of the red tries bar, is hidden at 0/0 and fills a yellow bar at 2/2.
        f = start(907, "4,3\n0,0\n2,2\n" + "0,0\n".repeat(6));
        f.historyb.doClick();
        assertEquals(" 3 / 4 ", f.numsuccessLabel[1].getText());
        assertEquals(Color.red, f.triesPanel[1].getBackground());
        assertEquals((int)(0.75f * f.triesPanel[1].getWidth()), f.successPanel[1].getWidth());
        assertTrue(f.successPanel[2].getX() < 0);
        assertEquals(Color.yellow, f.triesPanel[3].getBackground());
        assertEquals(f.triesPanel[3].getWidth(), f.successPanel[3].getWidth());
    }

    @Test
    void anEmptyOrMissingHistoryIsMadeWithNineZeroRows() throws Exception {
        // An empty file and a deleted file each end up as nine "0,0" rows.
        f = start(908, "");
        f.historyb.doClick();
        assertEquals(nCopies(9, "0,0"), rows(908));
        history(908).delete();
        f.historyb.doClick();
        assertEquals(nCopies(9, "0,0"), rows(908));
    }

    @Test
    void deleteHistoryLeavesNineZeroRows() throws Exception {
        f = start(909, "5,2\n".repeat(9));
        f.newhistoryb.doClick();
        assertEquals(nCopies(9, "0,0"), rows(909));
    }

    @Test
    void closingDuringPlayGoesBackToTheChoicesAndAfterHomeToTheLoader() throws Exception {
        f = start(910, null);
        play(f);
        // Closing while a round is on returns to the choice screen, and this JVM keeps running.
        close(f);
        assertTrue(f.choicePanel.getX() > 0 && f.playerLabel[f.selection][1].getX() < 0);
        assertTrue(child(911, "home").contains("app=Ametro2a"));
    }

    @Test
    void exitStartsTheLoaderWithTheValuesTheProgramWasGiven() throws Exception {
        assertTrue(child(912).containsAll(List.of("lvl=3", "case=4", "page=5", "choice=6", "fromwhereLoader=2", "usr=912", "app=Ametro2a")));
    }

    @Test
    void theplayersnumAvoidsTheTwoPreviousCountsAndStaysInRange() throws Exception {
        f = start(913, null);
        // With the range 2..5 and previous counts 3 and 4, only 2 and 5 are left; in 200 draws,
        // missing either one is vanishingly unlikely.
        f.minPlayersnum = 2;
        f.maxPlayersnum = 5;
        Set<Integer> drawn = new HashSet<>();
        for(int i=0; i<200; i++) drawn.add(f.theplayersnum(3, 4));
        assertEquals(Set.of(2, 5), drawn);
    }

    @Test
    void makeCellsFillsPlayersnumCellsNeverNextToEachOtherInAColumn() throws Exception {
        f = start(914, null);
        f.playersnum = 9;
        for(int k=0; k<200; k++) {
            // A new grid on each pass, because makeCells fills the cell array it is given.
            f.cell = new boolean[10][10];
            f.makeCells();
            int filled = 0;
            for(int col=0; col<10; col++) for(int row=0; row<10; row++) if(f.cell[col][row]) {
                filled++;
                // row 1 has columns 1..9, row 2 columns 2..8 and row 3 columns 3..7
                assertTrue(row >= 1 && row <= 3 && col >= row && col <= 10 - row, col + "," + row);
                // row is at most 3 here, so row+1 stays inside the ten rows.
                assertFalse(f.cell[col][row+1], col + "," + row);
            }
            assertEquals(9, filled);
        }
    }

    @Test
    void theselectionGivesTenDifferentPicturesInTenRounds() throws Exception {
        f = start(915, null);
        for(int round=0; round<2; round++) {
            Set<Integer> pictures = new HashSet<>();
            // Ten draws must give all ten pictures, and the second round checks that the draws
            // start over once every picture has been used.
            for(int i=0; i<10; i++) pictures.add(f.theselection());
            assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), pictures);
        }
    }

    @Test
    void readRecordsSkipsBlankLines() throws Exception {
        // With blank lines skipped, "2,0" is the second row, so count 2 has 2 tries and no
        // success, and "9,9" is the ninth.
        f = start(916, "\n1,1\n\n2,0\n\n3,3\n4,4\n5,5\n6,6\n7,7\n8,8\n9,9\n\n");
        f.history.readhistoryfile();
        assertEquals(2, f.tries[2]);
        assertEquals(0, f.successes[2]);
        assertEquals(9, f.successes[9]);
    }
}
