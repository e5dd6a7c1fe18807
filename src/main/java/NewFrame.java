/*
 * Runs a counting exercise in a Swing window. A choice screen sets a range of counts. Each round
 * then places a random number of copies of one of ten pictures in a tiered grid, and the learner
 * clicks the numbered label that matches the count. The constructor scales everything from a 1366
 * by 768 base layout through xpixel and ypixel. It creates every component once, adds it to a
 * null-layout frame, and switches screens by moving components to negative x instead of removing
 * them. A round runs imagesrun, makeCells and the PlayersIn thread; clicks then start
 * Teacheraction, endingAction or endingbAction threads, which share the frame's fields and use the
 * wait flag to block overlapping clicks. Per-count tries and successes live in two arrays and are
 * kept in a per-user text file through the inner HistoryData class, and those counts weight which
 * count is drawn next.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Formatter;
import java.util.Random;
import java.util.Scanner;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

class NewFrame extends JFrame implements ActionListener
{
    public static final String APP_ID = "Ametro2a";

    /**
     * The single handler used for reads and writes during play; its read and write methods fill
     * and save the frame's own tries and successes arrays rather than holding counts of their own.
     */
    public final HistoryData history = new HistoryData();
    public void readHistoryFile() {
        history.readhistoryfile();
    }
    /**
     * Writes entries 1 to allrecords-1, so a call with 10 writes the nine lines for counts 1 to 9.
     */
    public void writeHistoryFile(int allrecords) {
        history.writehistoryfile(allrecords);
    }

    /**
     * These launcher values are read once from system properties and passed back unchanged
     * whenever the window returns to the loader.
     */
    private final int level;
    private final int case1;
    private final int page;
    private final int choice;
    private final int fromwhereLoader;
    private final int userId;
    /**
     * Per-user relative path, built in the constructor; HistoryData prefixes it with Files/ when
     * it opens the file.
     */
    String filenameSt;
    private Formatter output;

    // defining pixels
    float xpixel, ypixel;
    int fontSize;
    // for buttons
    int xpos,ypos;
    int xwidth,yheight;
    /**
     * Results of findIconsizes, read by the icon scaling that follows each call.
     */
    int xIconWidth,yIconHeight;
    int tickwidth,tickheight;
    /**
     * Indexed 1 to 10 by picture number, with entry 0 never read.
     */
    int[] playerheight;
    /**
     * Count of the entries filled in theselectionnum, which holds up to ten recently used picture
     * numbers so that theselection can avoid repeats.
     */
    int allselections;
    int[] theselectionnum = new int[11];
    /**
     * Picture number 1 to 10 of the current round; it picks the row of playerLabel, the player
     * height and the picture-specific sounds.
     */
    int selection;
    int playersnum; // number of players in the lesson
    // players numbers
    int givenanswer;
    /**
     * Inclusive range of counts that theplayersnum draws from; screenForChoices and the
     * all-numbers button both set it to 1 and 9.
     */
    int minPlayersnum,maxPlayersnum;
    /**
     * Counts used in the last two rounds, 0 until filled; theplayersnum redraws when a draw equals
     * either of them.
     */
    int previous1,previous2;
    // setting  the screen
    int screenW;
    int screenH;
    float ratio;
    /**
     * Per-count history indexed 1 to 9, loaded from and saved to the history file; index 0 is
     * never used.
     */
    int[] tries = new int[10];
    int[] successes = new int[10];
    /**
     * Player number given by PlayersIn to each occupied cell, indexed [column][row].
     */
    int[][] playerIndex = new int[10][4];
    /**
     * Pixel positions of the grid cells: posX by column 1 to 9 and row 1 to 3, posY by row; cells
     * outside the tiered shape stay 0.
     */
    int[][] posX = new int[10][4];
    int[] posY = new int[4];
    /**
     * Column and row of each player in the numbering order of PlayersIn, used to put a tick under
     * a clicked player.
     */
    int[] playercol = new int[10];
    int[] playerrow = new int[10];
    int xplayer,yplayer,buttonstep;
    int playerwidth,plheight,interval,tocenter;
    int xteacher,yteacher,teacherwidth,teacherheight;
    int xball,yball,ballwidth,ballheight;
    int firstplayermiddle;
    int Level,fromwhere;
    /**
     * Success ratio per count, or 2.0 for a count with no tries, filled by theplayersnum.
     */
    float[] probabilitycorrect = new float[10];
    /**
     * Weighted draw table that theplayersnum fills from index 1; each count fills as many slots as
     * its weight earns.
     */
    int[] numbertochoice = new int[201];
    int wronganswer;
    /**
     * Selects the help clip that giveinstructions plays; it is set just before that thread starts.
     */
    int theinstruction;
    // buttons
    JButton playb,exitb,homeb;
    JButton instructions1b,instructions2b,instructions3b;
    JButton canceltickb;
    /**
     * The answer row: buttonLabel shows the coloured disc, and textbuttonLabel lies over it, shows
     * the digit and takes the click.
     */
    JLabel[] buttonLabel, textbuttonLabel;
    /**
     * Range buttons of the choice screen, indexed 1 to 9; each starts with its yellow icon and
     * turns green once chosen as an end of the range.
     */
    JButton[] choicebutton;
    JButton historyb,newhistoryb,allb;
    // icons
    ImageIcon theClassRoomIcon,byeIcon,playIcon,homeIcon,instructionsIcon,canceltickIcon,tickIcon,playerIcon;
    ImageIcon teacherIcon,ball1Icon,ball2Icon;
    ImageIcon num1GIcon,num2YIcon,num2GIcon,num2RIcon,num3YIcon;
    ImageIcon[] buttonnumGIcon,buttonnumYIcon,buttonnumRIcon;
    ImageIcon buttonsPanelIcon;
    // labels
    JLabel[][] playerLabel;
    JLabel teacherLabel,ballLabel;
    JLabel backgroundLabel;
    JLabel countNumberLabel,textcountNumberLabel;
    JLabel explainLabel;
    JPanel explainPanel;
    JLabel choiceLabel;
    JLabel choiceinfoLabel;
    JLabel text1Label,text2Label,text3Label;
    JLabel[] tickLabel;
    JLabel[] numberLabel,textnumberLabel,numsuccessLabel;
    JLabel[][] backImageLabel,ImageLabel;
    JLabel buttonsPanelLabel;
    // panels
    JPanel choicePanel,choiceinfoPanel,textPanel,countNumberPanel;
    JPanel[] successPanel,triesPanel,numsuccessPanel;
    JPanel backgroundPanel,historyPanel;
    // booleans
    boolean hastakenhelp,givenanswerwrong,answerisgiven,wait,tickison;
    /**
     * Occupied grid cells indexed [column][row], cleared by imagesrun before each call to
     * makeCells.
     */
    boolean[][] cell = new boolean[10][10];
    // for text files
    Scanner input ;
    // *****************************************************************
    public NewFrame() {
        // Each property defaults to 0; a non-numeric value makes parseInt throw here, before any
        // window is built.
        level = Integer.parseInt(System.getProperty("lvl", "0"));
        case1 = Integer.parseInt(System.getProperty("case", "0")); // careful, in Java <case> is a keyword
        page = Integer.parseInt(System.getProperty("page", "0"));
        choice = Integer.parseInt(System.getProperty("choice", "0"));
        fromwhereLoader = Integer.parseInt(System.getProperty("fromwhereLoader", "0"));
        userId = Integer.parseInt(System.getProperty("usr", "0"));
        // For example, usr=7 gives AData2a/history7.txt.
        filenameSt = "AData2a/history" + Integer.toString(userId) + ".txt";
        // 1 means the choice screen is up and 2 means a round is up; the close handler below reads
        // it.
        fromwhere = 1;

        // The close button is handled only by the listener below, so it either leaves for the
        // loader or goes back to the choice screen.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                switch(fromwhere) {
                    case 1:// return to enhancedLoader
                        try {
                            // Any exception from the launcher is ignored, and the window then
                            // stays open.
                            AppLauncher.returnToEnLoaderAndExit(Ametro2a.class, level, case1, page, choice, fromwhereLoader, userId);
                        } catch (Exception ex) {
                        }
                        break;
                    case 2:
                        // clear screen and return to screenForChoices
                        fromwhere = 1;
                        clearScreenOfplay();
                        screenForChoices();
                        break;
                }
            }
        });


        // heights of the ten player pictures
        playerheight = new int[]{0, 104, 84, 91, 99, 122, 90, 121, 103, 95, 95};
        // adjust the screen to the monitor
        adjustscreen();
        // Row 1 covers columns 1 to 9 at base x 200 to 1000. Rows 2 and 3 drop the outer columns
        // and sit 20 base units further right per row in the same column, giving a tiered block.
        // The cells set to 0 here are exactly the ones makeCells never picks.
        for(int i=1; i<10; i++) posX[i][1] = (int)(xpixel*(200 + (i-1)*100));
        posX[1][2] = 0;
        posX[9][2] = 0;
        for(int i=2; i<9; i++) posX[i][2] = (int)(xpixel*(320 + (i-2)*100));
        posX[1][3] = 0;
        posX[2][3] = 0;
        posX[8][3] = 0;
        posX[9][3] = 0;
        for(int i=3; i<8; i++) posX[i][3] = (int)(xpixel*(440 + (i-3)*100));
        // Row 1 is lowest on screen and row 3 highest, 70 base units apart.
        posY[1]=(int)(ypixel*355);
        posY[2]=(int)(ypixel*285);
        posY[3]=(int)(ypixel*215);
        // screen settings
        setVisible(true);
        setSize(screenW,screenH);
        // With no layout manager, every component is placed only by setBounds.
        setLayout(null);
        xteacher = (int)(1150*xpixel);
        yteacher = (int)(150*ypixel);
        teacherwidth = (int)(157*xpixel);
        teacherheight = (int)(450*ypixel);
        xball = (int)(1130*xpixel);
        yball = (int)(260*ypixel);
        ballwidth = (int)(60*xpixel);
        ballheight = (int)(60*ypixel);
        tickwidth = (int)(40*xpixel);
        tickheight = (int)(40*ypixel);
        // IMAGES
        theClassRoomIcon = new ImageIcon(new ImageIcon("Files/Pic/theclassroom.gif").getImage().getScaledInstance(screenW, screenH, Image.SCALE_SMOOTH));
        // findIconsizes sets a shared size, so each group of icons below is scaled with the size
        // from the last call before it.
        findIconsizes(65, 55);
        byeIcon = new ImageIcon(new ImageIcon("Files/Pic/bye.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        playIcon = new ImageIcon(new ImageIcon("Files/Pic/play.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        homeIcon = new ImageIcon(new ImageIcon("Files/Pic/home.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        instructionsIcon = new ImageIcon(new ImageIcon("Files/Pic/instructions.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        // The cancel button uses the tick picture at button size, while tickIcon is the small
        // version shown under players.
        canceltickIcon = new ImageIcon(new ImageIcon("Files/Pic/tick.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        tickIcon = new ImageIcon(new ImageIcon("Files/Pic/tick.gif").getImage().getScaledInstance(tickwidth, tickheight, Image.SCALE_SMOOTH));
        findIconsizes(90, 70);
        String st = "Files/Pic/num1G.gif";
        num1GIcon = new ImageIcon(new ImageIcon(st).getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(60, 60);
        st = "Files/Pic/num2Y.gif";
        num2YIcon = new ImageIcon(new ImageIcon(st).getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        st = "Files/Pic/num2G.gif";
        num2GIcon = new ImageIcon(new ImageIcon(st).getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        st = "Files/Pic/num2R.gif";
        num2RIcon = new ImageIcon(new ImageIcon(st).getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        st = "Files/Pic/num3Y.gif";
        num3YIcon = new ImageIcon(new ImageIcon(st).getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        // Ten slots so that indices 1 to 9 match the digits, with slot 0 left empty.
        buttonnumYIcon = new ImageIcon[10];
        buttonnumGIcon = new ImageIcon[10];
        buttonnumRIcon = new ImageIcon[10];
        findIconsizes(90, 70);
        for(int i=1; i<10; i++) {
          String st1 = Integer.toString(i);
          st = "Files/Pic/numberY"+st1+".gif";
          buttonnumYIcon[i] = new ImageIcon(new ImageIcon(st).getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
          st = "Files/Pic/numberG"+st1+".gif";
          buttonnumGIcon[i] = new ImageIcon(new ImageIcon(st).getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
          st = "Files/Pic/numberR"+st1+".gif";
          buttonnumRIcon[i] = new ImageIcon(new ImageIcon(st).getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        }
        // A strip of 695 by 80 base units drawn behind the answer row.
        findIconsizes(695, 80);
        st = "Files/Pic/pink.gif";
        buttonsPanelIcon = new ImageIcon(new ImageIcon(st).getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        // BUTTONS
        playb = new JButton(playIcon);
        exitb = new JButton(byeIcon);
        homeb = new JButton(homeIcon);
        canceltickb = new JButton(canceltickIcon);
        instructions1b = new JButton(instructionsIcon);
        instructions2b = new JButton(instructionsIcon);
        instructions3b = new JButton(instructionsIcon);
        buttonLabel = new JLabel[10];
        textbuttonLabel = new JLabel[10];
        choicebutton = new JButton[10];
        // Fonts of text buttons scale with xpixel, unlike the fixed 54-point digits below.
        int fontsize = (int)(18 * xpixel);
        historyb = new JButton("ΙΣΤΟΡΙΚΟ");
        historyb.setFont(new Font("Serif",Font.PLAIN,fontsize));
        historyb.setForeground(Color.blue);
        historyb.addActionListener(this);
        newhistoryb = new JButton("ΔΙΑΓΡΑΦΗ ΙΣΤΟΡΙΚΟΥ");
        newhistoryb.setFont(new Font("Serif",Font.PLAIN,fontsize));
        newhistoryb.addActionListener(this);
        newhistoryb.setForeground(Color.blue);
        fontsize = (int)(20 * xpixel);
        allb = new JButton("ΕΠΙΛΟΓΗ ΟΛΩΝ ΤΩΝ ΑΡΙΘΜΩΝ");
        allb.setFont(new Font("Serif",Font.PLAIN,fontsize));
        allb.setForeground(Color.blue);
        allb.addActionListener(this);
        for(int i=1; i<10; i++) {
            fontsize = 54;
            buttonLabel[i] = new JLabel();
            textbuttonLabel[i] = new JLabel(Integer.toString(i));
            textbuttonLabel[i].setForeground(Color.blue);
            textbuttonLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
            textbuttonLabel[i].setVerticalAlignment(SwingConstants.CENTER);
            textbuttonLabel[i].setFont(new Font("Serif",Font.BOLD,fontsize));
            choicebutton[i] = new JButton(buttonnumYIcon[i]);
        }
        textPanel = new JPanel();
        textPanel.setSize((int)(260*xpixel),(int)(90*ypixel));
        textPanel.setBackground(Color.yellow);
        text1Label = new JLabel();
        text2Label = new JLabel();
        text3Label = new JLabel();
        buttonsPanelLabel = new JLabel(buttonsPanelIcon);
        // HISTORY
        numberLabel = new JLabel[10];
        textnumberLabel = new JLabel[10];
        numsuccessPanel = new JPanel[10];
        numsuccessLabel = new JLabel[10];
        successPanel = new JPanel[10];
        triesPanel = new JPanel[10];
        for(int i=1; i<10; i++) {
          textnumberLabel[i] = new JLabel();
          fontsize = 40;
          textnumberLabel[i] = new JLabel(Integer.toString(i));
          textnumberLabel[i].setForeground(Color.blue);
          textnumberLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
          textnumberLabel[i].setVerticalAlignment(SwingConstants.CENTER);
          textnumberLabel[i].setFont(new Font("Serif",Font.BOLD,fontsize));
        }

        // History rows for counts 1 to 9: a disc with its digit, a box for the success and try
        // text, and a tries bar that displayHistory overlays with a success bar.
        for(int i=1; i<10; i++) {
          numberLabel[i] = new JLabel(num3YIcon);
          numsuccessPanel[i] = new JPanel();
          numsuccessPanel[i].setSize((int)(150*xpixel),(int)(50*ypixel));
          numsuccessLabel[i] = new JLabel();
          numsuccessPanel[i].setBackground(Color.yellow);
          successPanel[i] = new JPanel();
          triesPanel[i] = new JPanel();
          triesPanel[i].setSize((int)(350*xpixel),(int)(50*ypixel));
          successPanel[i].setSize((int)(350*xpixel),(int)(50*ypixel));
          successPanel[i].setBackground(Color.green);
          triesPanel[i].setBackground(Color.yellow);
        }
        // TICKRED FOR PLAYERS
        tickLabel = new JLabel[10];
        // One tick per player slot, so each of up to nine players can be marked at once.
        for(int i=1; i<10; i++) tickLabel[i] = new JLabel(tickIcon);
        // IMAGES
        playerLabel = new JLabel[11][10];
        teacherLabel = new JLabel();
        ballLabel = new JLabel();
        // Replaces the teacherLabel and ballLabel created just above with labels carrying icons,
        // so it must run before those labels are added.
        makePlayersLabels();
        backgroundLabel = new JLabel(theClassRoomIcon);
        backgroundPanel = new JPanel();
        historyPanel = new JPanel();
        choicePanel = new JPanel();
        choiceinfoPanel = new JPanel();
        choiceLabel = new JLabel();
        choiceinfoLabel = new JLabel();
        choicePanel.setBackground(Color.pink);
        choiceinfoPanel.setBackground(Color.cyan);
        countNumberPanel = new JPanel();
        countNumberLabel = new JLabel(num1GIcon);
        fontsize = 54;
        textcountNumberLabel = new JLabel();
        textcountNumberLabel.setForeground(Color.blue);
        textcountNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
        textcountNumberLabel.setVerticalAlignment(SwingConstants.CENTER);
        textcountNumberLabel.setFont(new Font("Serif",Font.BOLD,fontsize));
        countNumberPanel.setBackground(Color.green);
        explainPanel = new JPanel();
        explainPanel.setSize((int)(150*xpixel),(int)(30*ypixel));
        fontsize = (int)(15*xpixel);
        explainLabel = new JLabel("ΕΠΙΤΥΧ. / ΠΡΟΣΠ.");
        explainLabel.setFont(new Font("Serif",Font.BOLD,fontsize));
        explainLabel.setForeground(Color.blue);


        // add all elements, the order sets which one is drawn on top
        // buttons
        add(playb);
        playb.addActionListener(this);
        add(exitb);
        exitb.addActionListener(this);
        add(homeb);
        add(instructions1b);
        instructions1b.addActionListener(this);
        add(instructions2b);
        instructions2b.addActionListener(this);
        add(instructions3b);
        instructions3b.addActionListener(this);
        homeb.addActionListener(this);
        add(canceltickb);
        canceltickb.addActionListener(this);
        // texts
        add(text1Label);
        add(text2Label);
        add(text3Label);
        add(textPanel);
        for(int i=1; i<10; i++) {
            add(textnumberLabel[i]);
            add(numberLabel[i]);
            add(numsuccessLabel[i]);
            add(numsuccessPanel[i]);
            add(successPanel[i]);
            add(triesPanel[i]);
            add(textbuttonLabel[i]);
            // The digit label carries the answer listener; it is added before buttonLabel, so it
            // lies on top and receives the click.
            textbuttonLabel[i].addMouseListener(new theMouseListener());
            add(buttonLabel[i]);
            add(choicebutton[i]);
            choicebutton[i].addActionListener(this);
            add(tickLabel[i]);
        }
        add(buttonsPanelLabel);
        add(ballLabel);
        // The ball is the help trigger; clicking it starts Teacheraction.
        ballLabel.addMouseListener(new theMouseListener());
        // Ten pictures times nine copies: every possible player label exists from the start and is
        // only moved on or off screen.
        for(int i=1; i<11; i++)
            for(int j=1; j<10; j++) {
                add(playerLabel[i][j]);
                playerLabel[i][j].addMouseListener(new theMouseListener());
            }
        add(teacherLabel);
        choicePanel.add(choiceLabel);
        choiceinfoPanel.add(choiceinfoLabel);
        add(textcountNumberLabel);
        add(countNumberLabel);
        add(choicePanel);
        add(choiceinfoPanel);
        add(countNumberPanel);
        add(historyb);
        add(newhistoryb);
        add(allb);
        add(explainLabel);
        add(explainPanel);
        // The classroom picture and the two half-screen panels are added last, so they lie behind
        // every other component.
        add(backgroundLabel);
        add(backgroundPanel);
        add(historyPanel);
        // Lays out the choice screen; the play and exit buttons placed below keep the same bounds
        // on both screens.
        screenForChoices();
        // set buttons position
        findtheposition(20,20,65,55);
        playb.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(20,85,65,55);
        exitb.setBounds(xpos,ypos,xwidth,yheight);
    } // end constructor
    // *****************************************************************
    public void adjustscreen() {
        ratio = (float)768/1366; // monitor screen
        // find monitor size
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int scrw = screenSize.width;
        int scrh = screenSize.height;
        // find screen ratio
        float ratio1 = (float)scrh/scrw;
        // find the diff the vertical line must have from the horizontal
        float ratioinit = (float)768/1366;
        float ratioinitinverse = (float)1366/768;
        // A screen wider than 1366:768 is fitted by height, otherwise by width. For example, 2560
        // by 1080 gives ratio1 of about 0.42, so screenW = 1.7786 * 1080 = 1920 and screenH = 0.96
        // * 1080 = 1036. On 1920 by 1080 the ratio of 0.5625 is not below 0.5622, so width rules:
        // screenH = 1079, then 1035, xpixel is about 1.406 and ypixel about 1.348.
        if(ratio1<ratioinit) {
            screenH = scrh;
            screenW = (int)(ratioinitinverse*screenH);
            screenH = (int)(0.96 * screenH); // width is defined by the height
            xpixel = (float)screenW/1366;
            ypixel = (float)screenH/768;
        } else {
            screenW = scrw;
            screenH = (int)(ratioinit*screenW);
            screenH = (int)(0.96 * screenH); // height is defined by the width
            xpixel = (float)screenW/1366;
            ypixel = (float)screenH/768;
        }
    }

    // buttons listening
    public void actionPerformed(ActionEvent e) {
        // Each check is independent, and since an event has one source at most one branch acts.
        if(e.getSource()==historyb) {
            displayHistory();
        }
        if(e.getSource()==newhistoryb) {
            // Zeros every count, rewrites the file with nine 0,0 lines and hides any history
            // display.
            initialiseHistory(2);
        }
        if(e.getSource()==allb) {
            // Selects the whole range 1 to 9 and shows it in the text box.
            minPlayersnum = 1;
            maxPlayersnum = 9;
            playb.setEnabled(true);
            displayTextMessage(minPlayersnum,maxPlayersnum);
        }
        if(e.getSource()==playb) {
            // Marks that a round is up, so closing the window returns to the choice screen.
            fromwhere = 2;
            clearScreenOfplay();
            screenForPlay();
            // These stay disabled during the round; clearScreenOfplay turns play and home back on
            // when the round ends.
            playb.setEnabled(false);
            homeb.setEnabled(false);
            canceltickb.setEnabled(false);

        }
        if(e.getSource()==homeb) { fromwhere = 1; screenForChoices(); }
        // Hides every tick and disables the tick help, since there is nothing left to explain.
        if(e.getSource()==canceltickb) {
            canceltickb.setEnabled(false);
            tickison=false;
            for(int i=1; i<10; i++) tickLabel[i].setBounds(-1000,0,0,0);
            instructions3b.setEnabled(false);

        }
        if(e.getSource()==instructions1b) {
            // Setting wait blocks ball and answer clicks until giveinstructions resets it.
            wait = true;
            theinstruction = 1; // help about the ball
            Runnable r2 = new giveinstructions(); // new object
            Thread t2 = new Thread(r2);
            t2.start(); // call run()
        }
        if(e.getSource()==instructions2b) {
            wait = true;
            theinstruction = 2; // help about counting
            Runnable r2 = new giveinstructions(); // new object
            Thread t2 = new Thread(r2);
            t2.start(); // call run()
        }
        if(e.getSource()==instructions3b) {
            wait = true;
            theinstruction = 3; // help about the ticks
            Runnable r2 = new giveinstructions(); // new object
            Thread t2 = new Thread(r2);
            t2.start(); // call run()
        }
        if(e.getSource()==exitb) {
            try {
                AppLauncher.returnToEnLoaderAndExit(Ametro2a.class, level, case1, page, choice, fromwhereLoader, userId);
            } catch (Exception ex) {
            }
        }
        // look at each button
        for(int i=1; i<10; i++) {
            if(e.getSource()==choicebutton[i]) {
                // Takes the second click as the maximum. For example, with minimum 3, buttons 1, 2
                // and 4 were disabled earlier; choosing 7 disables 5, 6, 8 and 9, leaving only 3
                // and 7 enabled, and the text box lists 3 to 7. This check comes before the
                // minimum branch, so the click that sets the minimum cannot also set the maximum.
                if(minPlayersnum>0 && maxPlayersnum==0 && i != minPlayersnum) {
                    maxPlayersnum = i;
                    choicebutton[i].setIcon(buttonnumGIcon[i]);
                    playb.setEnabled(true);
                    homeb.setEnabled(true);
                    displayTextMessage(minPlayersnum,maxPlayersnum);
                    int n;
                    for(n=minPlayersnum+2; n<i; n++) choicebutton[n].setEnabled(false);
                    for(n=maxPlayersnum+1; n<10; n++) choicebutton[n].setEnabled(false);
                }
                // Runs only while no minimum is chosen; it blocks i+1 and everything below i, so
                // the maximum must be at least two above the minimum.
                if(minPlayersnum==0) {
                    choicebutton[8].setEnabled(true);
                    choicebutton[9].setEnabled(true);
                    minPlayersnum = i;
                    choicebutton[i].setIcon(buttonnumGIcon[i]);
                    choicebutton[i+1].setEnabled(false);
                    String st1 =  Integer.toString(i+2);
                    String st = "ΓΙΑ ΜΕΓΑΛΥΤΕΡΟ, ΚΑΝΕΤΕ ΚΛΙΚ ΣΕ ΕΝΑ ΑΠΟ ΤΟΥΣ "+st1+" - 9";
                    choiceinfoLabel.setText(st);
                    for(int n=1; n<i; n++) choicebutton[n].setEnabled(false);
                }
            }
        }
    } // end actionPerformed
    // *****************************************************************
    public void makePlayersLabels() {
        // make all possible players
        String st,st1;
        // Each of the ten pictures is scaled to its own height from playerheight, and the nine
        // labels of one picture share one icon.
        for(int i=1; i<11; i++) {
            st1 = Integer.toString(i);
            st = "Files/Pic2/picture"+st1+".gif";
            findIconsizes(90,playerheight[i]);
            playerIcon = new ImageIcon(new ImageIcon(st).getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
            for(int j=1; j<10; j++) playerLabel[i][j] = new JLabel(playerIcon);
        }
        findIconsizes(157,450);
        teacherIcon = new ImageIcon(new ImageIcon("Files/Pic/teacher.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        teacherIcon = new ImageIcon(new ImageIcon("Files/Pic/teacher.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(60,60);
        ball1Icon = new ImageIcon(new ImageIcon("Files/Pic/ball1.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        ball2Icon = new ImageIcon(new ImageIcon("Files/Pic/ball2.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        // These replace the earlier labels created by the constructor; this works only because
        // they are not yet added to the frame.
        ballLabel = new JLabel(ball1Icon);
        teacherLabel = new JLabel(teacherIcon);
    } // end makePlayerLabels
    // *****************************************************************
    public boolean isinsel(int selection)
    /*
    find if <selection> is already in the <theselectionnum> array. Only the 10 first numbers are saved each time
    */
    {
        // Empty slots hold 0 and selection is always 1 to 10, so an empty slot never matches.
        boolean isin = false;
        for(int i=0; i<10; i++) if(theselectionnum[i]==selection) isin = true;
        return isin;
    } // end isinsel
    //************************************************************
    public int theselection()
    {
        int selection = 0;
        boolean isinselections = true;
        Random randomGenerator = new Random();
        // Draws until the number is not among the stored recent picks.
        while(isinselections) {
            selection = randomGenerator.nextInt(10) + 1;
            isinselections = isinsel(selection);
        } // end while
        // put selection in theselectionnum for 10 different choices
        if(allselections<10) {
            theselectionnum[allselections] = selection;
            allselections++;
        }
        // Once ten distinct pictures are stored, the store is cleared. With nine stored, only one
        // value can pass the loop above, so each block of ten rounds shows every picture exactly
        // once.
        if(allselections==10) {
            allselections = 0;
            for(int i=0; i<10; i++) theselectionnum[i] = 0;
        }
        return selection;
    } // end theselection
    // *****************************************************************
    public boolean isnotperfect(int thenum, int pr1, int pr2)
    {
        boolean isnot = false;
        // True when the drawn count repeats one of the last two rounds, which makes theplayersnum
        // draw again.
        if(thenum==pr1 || thenum==pr2) isnot=true;
        return isnot;
    } // end isnotperfect
    // *****************************************************************
    public int theplayersnum(int pr1,int pr2)
    /*
    choose the number of players, favouring numbers with few tries or few successes
    */
    {
        int thenum = minPlayersnum;
        boolean notperfect=true;
        // Reloads the counts from the file so that the weights reflect what has been saved.
        history.readhistoryfile();
        // find the max _times_ that an amount of players have been selected
        int maxtries = 0;
        // The largest try count in the range is the base for ratiotries; if it is 0, every count
        // gets a ratio of 1.
        for(int number=minPlayersnum; number<maxPlayersnum+1; number++) if(maxtries<tries[number]) maxtries = tries[number];
        // find the ratio of <records> that an amount of players have been selected
        float[] ratiotries = new float[10];
        for(int number=minPlayersnum; number<maxPlayersnum+1; number++) {
            // For example, tries of 4, 2 and 0 give ratios 1.0, 0.5 and 0.0.
            if(maxtries>0) ratiotries[number] = (float)tries[number]/maxtries; // this is the ratio for each playersnum
            else ratiotries[number] = 1.0f;
        }
        // find success[i]/_times_[i] for each player number
        for(int number=minPlayersnum; number<maxPlayersnum+1; number++) {
            probabilitycorrect[number] = 2.0f; // the 2.0 value marks a number that has no tries yet
            if(tries[number]>0) probabilitycorrect[number] = (float)successes[number]/tries[number];
        }
        //choose players amount randomly
        // fill numbertochoice[201]
        for(int i=1; i<201; i++) numbertochoice[i]=0;
        int allchoices = 0;
        // A tried count earns 2 to 12 slots for a low success ratio plus up to 10 for few tries,
        // and an untried count earns 15. That is at most 22 per count, so nine counts fit in the
        // 200 usable entries. For example, counts 1 to 3 with tries 4, 2, 0 and successes 4, 1:
        // count 1 gets 2+0, count 2 gets 7+5 and count 3 gets 15, so allchoices is 29 and count 3
        // has a 15 in 29 chance.
        for(int number=minPlayersnum; number<maxPlayersnum+1; number++) {
            if(probabilitycorrect[number]!= 2.0f) {
                // assign number of probabilitycorrect[number] times
                int n=(int)(10.0f*(1.0f-probabilitycorrect[number]))+2; // if is 1.0 use smallest probability, if 0.0 use largest
                for(int i=1; i<n+1; i++) numbertochoice[allchoices+i]=number;
                allchoices = allchoices + n;
                // A second share that grows as this count's tries fall below the most-tried count.
                n=(int)(10.0f*(1-ratiotries[number]));
                for(int i=1; i<n+1; i++) numbertochoice[allchoices+i]=number;
                allchoices = allchoices + n;
            }
            if(probabilitycorrect[number] == 2.0f) {
                // A count with no tries gets a fixed 15 slots, so it is favoured until it has been
                // tried.
                for(int i=1; i<16; i++) numbertochoice[allchoices+i]=number;
                allchoices = allchoices + 15;
            } // If there are tries==0 and successes==0 then it's the biggest probability
        }
        //now find randomly the Players number
        Random randomGenerator = new Random();
        // Redraws while the count equals one of the last two; both are 0 at the start, so the
        // first draw is always kept.
        while(notperfect) {
            // nextInt(allchoices)+1 covers entries 1 to allchoices, which are exactly the filled
            // ones.
            int choice = randomGenerator.nextInt(allchoices) + 1;
            thenum=numbertochoice[choice];
            notperfect=isnotperfect(thenum,pr1,pr2);
        }
        return thenum;
    } // end theplayersnum

    //Method for scaling a position and size to the screen.
    public void findtheposition(int xp,int yp,int xw,int yh) {
        // Base coordinates are scaled and truncated to whole pixels, so on a 1.5 scale, 65 becomes
        // 97.
        float xposf = xp * xpixel;
        xpos = (int)xposf;
        float yposf = yp * ypixel;
        ypos = (int)yposf;
        float xwidthf = xw * xpixel;
        xwidth = (int)xwidthf;
        float yheightf = yh * ypixel;
        yheight = (int)yheightf;
    }
    //Method for finding icon sizes.
    public void findIconsizes(int xW, int yH) {
        // Works the same way as findtheposition, but writes only the icon width and height.
        float xIconWidthf = xW * xpixel;
        xIconWidth = (int)xIconWidthf;
        float yIconHeightf = yH * ypixel;
        yIconHeight = (int)yIconHeightf;
    }
    // *****************************************************************
    // MAKE CELLS AND ASSIGN PLAYERS POSITION WITH RANDOM
    public void makeCells()
    {
        int counter;
        int col=1,row=1;
        String st = "";
        boolean isaccepted;
        Random randomGenerator = new Random();
        // Needs cell cleared beforehand. Allowed cells give columns 1, 2, 8 and 9 one place each
        // and columns 3 to 7 two places each (rows 1 and 3), fourteen in all, so up to nine
        // players always fit.
        for(counter=0; counter<playersnum; counter++) {
            // find cell to assign one player and if its not available find another instance until accepted
            isaccepted=false;
            while(isaccepted==false) {
                row = randomGenerator.nextInt(3) + 1;
                col = randomGenerator.nextInt(9) + 1;
                isaccepted=true;
                // These two checks keep each row inside its tiered shape, matching the zero
                // entries of posX.
                if(row==2 && (col==1 || col==9)) isaccepted=false;
                if(row==3 && (col==1 || col==2 || col==8 || col==9)) isaccepted=false;
                // A column holds either one player in row 2 alone, or players in rows 1 and 3, so
                // the middle row never overlaps the rows around it.
                if(row==2 && (cell[col][1] || cell[col][3])) isaccepted=false;
                if(row==3 && cell[col][2]) isaccepted=false;
                if(row==1 && cell[col][2]) isaccepted=false;
                if(cell[col][row]) isaccepted = false;
            }
            // Only occupancy is recorded here; PlayersIn later numbers the players by scanning the
            // cells.
            cell[col][row] = true; // now, the <position> is taken in the matrix of 3 lines and 9 columns
        }// end for all players
    }
    // *****************************************************************
    // START A ROUND: CHOOSE THE PICTURE AND THE PLAYERS AND BRING THEM IN
    public void imagesrun()
    {
        // Picks the picture first, because the player height and the sounds depend on it.
        selection = theselection();// ten different images
        playersnum = theplayersnum(previous1, previous2);
        // This keeps the last two counts. For example, rounds with 5, 7 and 3 give
        // previous1/previous2 of 5/0, then 7/5, then 3/7; the checks below then change nothing,
        // because neither value is 0.
        if(previous1>0 && previous2>0) {
            previous2 = previous1;
            previous1 = playersnum;
        }
        if(previous1==0) previous1 = playersnum;
        else if(previous2==0) {
            previous2 = previous1;
            previous1 = playersnum;
        }
        //empty the cell matrix
        for(int i=1; i<10; i++) for(int j=1; j<10; j++) cell[i][j] = false;
        // and fill the matrix for choosing players and position randomly
        makeCells();
        // tick and current booleans to start position
        wait = false;
        // Every round starts with no tick, no help taken and no answer given.
        tickison = false;
        hastakenhelp = false;
        answerisgiven = false;
        givenanswerwrong = false;
        xplayer = (int)(945*xpixel);
        yplayer = (int)(300*ypixel);
        interval = (int)(95*xpixel);
        playerwidth = (int)(90*xpixel);
        // The player height comes from the chosen picture, so different pictures stand at
        // different heights.
        plheight = (int)(playerheight[selection]*ypixel);
        tocenter = (int)(xpixel*(9-playersnum)*interval/2);
        // Players are brought in on a separate thread, so that its sleeps pace the animation.
        Runnable r = new PlayersIn();
        Thread t1 = new Thread(r);
        t1.start(); // call run()
    } // end imagesrun
    // *****************************************************************
    public void clearHistoryDisplay(int thecase)
    {
        // Only case 1 acts: it moves every history widget off screen, while the choice label stays
        // put.
        if(thecase==1) {
            for(int i=1; i<10; i++) {
                textnumberLabel[i].setBounds(-400,0,50,50);
                numberLabel[i].setBounds(-400,0,50,50);
                numsuccessPanel[i].setBounds(-400,0,50,50);
                numsuccessLabel[i].setBounds(-400,0,50,50);
                successPanel[i].setBounds(-400,0,50,50);
                triesPanel[i].setBounds(-400,0,50,50);
            }
            explainPanel.setBounds(-1000,0,0,0);
            explainLabel.setBounds(-1000,0,0,0);
        }
    }
    // *****************************************************************
    public void displayTextMessage(int num1, int num2)
    {
        // For example, num1 = 3 and num2 = 7 give a count of 5 and the list 3, 4, 5, 6, 7 on the
        // third line.
        findtheposition(410,340,240,90);
        textPanel.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(420,340,240,30);
        text1Label.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(420,370,240,30);
        text2Label.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(420,400,240,30);
        text3Label.setBounds(xpos,ypos,xwidth,yheight);
        int fontsize = (int)(18*xpixel);
        text1Label.setFont(new Font("Serif",Font.BOLD,fontsize));
        text1Label.setText("  ΘΑ ΓΙΝΕΙ ΕΞΑΣΚΗΣΗ ");
        text1Label.setForeground(Color.blue);
        String st = Integer.toString(num2-num1+1);
        text2Label.setFont(new Font("Serif",Font.BOLD,fontsize));
        text2Label.setText("  ΣΕ "+st+ " ΑΡΙΘΜΟΥΣ, ΤΟΥΣ");
        text2Label.setForeground(Color.blue);
        fontsize = (int)(22*xpixel);
        text3Label.setFont(new Font("Serif",Font.BOLD,fontsize));
        text3Label.setForeground(Color.blue);
        st = "  ";
        // The loop puts a comma after every number except the last.
        for(int i=num1; i<num2+1; i++) {
            st += Integer.toString(i);
            if(i<num2) st +=  ", ";
        }
        text3Label.setText(st);
    }

    // *****************************************************************
    public void screenForChoices()
    {
        int buttondown = (int)(56*ypixel);
        // Hides any history rows left from an earlier history display.
        clearHistoryDisplay(1); // do not clear <choiceLabel>
        playb.setEnabled(false);
        // The cancel button is collapsed to zero size here, and screenForPlay places it again.
        canceltickb.setBounds(0,0,0,0);
        homeb.setBounds(-1000,0,0,0);
        instructions1b.setBounds(-1000,0,0,0);
        instructions2b.setBounds(-1000,0,0,0);
        instructions3b.setBounds(-1000,0,0,0);
        // delete buttons and players
        for(int i=1; i<10; i++) {
            for(int j=1; j<11; j++) playerLabel[j][i].setBounds(-1000,0,0,0);
            buttonLabel[i].setBounds(-1000,0,0,0);
            textbuttonLabel[i].setBounds(-1000,0,0,0);
        }
        // The classroom picture is pushed off screen, leaving the gray and light gray halves as
        // the choice screen.
        backgroundLabel.setBounds(-3000,0,screenW,screenH);
        textPanel.setBounds(-1000,0,200,90);
        teacherLabel.setBounds(-1000,0,0,0);
        backgroundPanel.setBounds(0,0,screenW/2,screenH);
        backgroundPanel.setBackground(Color.gray);
        historyPanel.setBackground(Color.lightGray);
        historyPanel.setBounds(screenW/2,0,screenW/2,screenH);
        int fontsize = (int)(25*xpixel);
        choiceLabel.setFont(new Font("Serif",Font.BOLD,fontsize));
        choiceLabel.setForeground(Color.blue);
        choiceLabel.setText("ΜΕΤΡΗΣΗ ΠΡΑΓΜΑΤΩΝ");
        findtheposition(-20,260,60,55);
        findtheposition(80,180,520,60);
        choicePanel.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(80,210,520,60);
        choiceLabel.setFont(new Font("Serif",Font.BOLD,fontsize));
        choiceLabel.setForeground(Color.blue);
        choiceLabel.setText("ΜΕΤΡΗΣΗ ΖΩΩΝ");
        // preparation for choosing amount of players
        minPlayersnum=1;maxPlayersnum=9;
        playb.setEnabled(true);
        // put the history buttons
        findtheposition(740,20,150,30);
        historyb.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(910,20,250,30);
        newhistoryb.setBounds(xpos,ypos,xwidth,yheight); // diagrafi istorikou
        clearHistoryDisplay(1);
    } // end screenForChoices
    // *****************************************************************
    public void clearScreenOfplay()
    {
        // Hides everything shown during play, so the next round or the choice screen starts from
        // an empty board.
        for(int i=1; i<10; i++) {
            for(int j=1; j<11; j++) playerLabel[j][i].setBounds(-1000,0,0,0);
            buttonLabel[i].setBounds(-1000,0,0,0);
            textbuttonLabel[i].setBounds(-1000,0,0,0);
            // Resets every answer disc to yellow, undoing the green or red set by the answer
            // threads.
            buttonLabel[i].setIcon(num2YIcon);
            tickLabel[i].setBounds(-1000,0,0,0);
        }
        buttonsPanelLabel.setBounds(-1000,0,0,0);
        ballLabel.setBounds(-1000,0,0,0);
        countNumberLabel.setBounds(-1000,0,0,0);
        textcountNumberLabel.setBounds(-1000,0,0,0);
        // Play and home come back here, ready for the next round.
        playb.setEnabled(true);
        homeb.setEnabled(true);
    }
    // *****************************************************************
    public void screenForPlay()
    {
        // Clears the choice screen and the history display before the classroom is shown.
        clearHistoryDisplay(1);// hide the history display
        backgroundPanel.setBounds(-3000,0,0,0);
        historyPanel.setBounds(-3000,0,0,0);
        choicePanel.setBounds(-3000,0,0,0);
        historyb.setBounds(-400,0,0,0);
        newhistoryb.setBounds(-400,0,0,0);
        allb.setBounds(-400,0,0,0);
        choiceinfoPanel.setBounds(-3000,0,0,0);
        textPanel.setBounds(-1000,0,0,0);
        text1Label.setBounds(-1000,0,0,0);
        text2Label.setBounds(-1000,0,0,0);
        text3Label.setBounds(-1000,0,0,0);
        // The range buttons are collapsed and re-enabled, so the choice screen can use them again.
        for(int i=1; i<10; i++) {
          choicebutton[i].setBounds(0,0,0,0);
          choicebutton[i].setEnabled(true);
        }
        // The classroom picture fills the window for the round.
        backgroundLabel.setBounds(0,0,screenW,screenH);
        findtheposition(20,150,65,55);
        homeb.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(20,215,65,55);
        instructions1b.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(95,215,65,55);
        instructions2b.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(20,280,65,55);
        canceltickb.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(95,280,65,55);
        instructions3b.setBounds(xpos,ypos,xwidth,yheight);
        // Starts the round last, after every button is in place, because imagesrun launches the
        // thread that fills the board.
        imagesrun();
    }
    // *****************************************************************
    class theMouseListener extends MouseInputAdapter
    {
        public theMouseListener() {}
        /**
         * Each component gets its own listener with no state; it reads and sets the frame's
         * fields.
         */
        public void mouseClicked(MouseEvent evt)
        {
            // The ball help starts only while no other sequence runs; it sets hastakenhelp, so a
            // right answer in this round is not saved as a success.
            if(wait==false && evt.getSource()==ballLabel) {
                wait = true;
                hastakenhelp = true;
                Runnable r2 = new Teacheraction();
                Thread t2 = new Thread(r2);
                t2.start();
            }
            for(int i=1; i<10; i++) {
                // i is the player number given by PlayersIn, and playercol and playerrow give its
                // cell. The tick goes a quarter of the width in, at the player's foot: for
                // example, posX 400 and width 90 give tick x 422. Ticks are placed even while wait
                // is set.
                if(evt.getSource()==playerLabel[selection][i]) {
                    int theplayer = i;
                    int col = playercol[i];
                    int row = playerrow[i];
                    int xtick = posX[col][row]+playerwidth/4;
                    int ytick = posY[row]+(int)(ypixel*playerheight[selection]);
                    tickLabel[theplayer].setBounds(xtick,ytick,tickwidth,tickheight);
                    canceltickb.setEnabled(true);
                    instructions3b.setEnabled(true);
                    tickison = true;
                } // end if player i pushed
            } // end all players
            for(int i=1; i<10; i++) {
                // An answer counts only while wait is false, and setting wait at once stops a
                // second answer until the started thread ends.
                if(wait==false && evt.getSource()==textbuttonLabel[i]) {
                    wait = true;
                    answerisgiven = true;
                    // The clicked digit is compared with the count of players on screen.
                    if(i==playersnum) {
                        Runnable r3 = new endingAction();
                        Thread t3 = new Thread(r3);
                        t3.start();
                    }
                    if(i!=playersnum) {
                        givenanswerwrong = true;
                        // givenanswer is read by endingbAction on its own thread, so it is set
                        // before that thread starts.
                        givenanswer = i; // only for run method
                        Runnable r3 = new endingbAction(history, playersnum);
                        Thread t3 = new Thread(r3);
                        t3.start();
                    }
                }
            } // end for all buttonLabel
        } // end mouseClicked
        public void mouseDragged(MouseEvent evt)
        {}
        public void mousePressed(MouseEvent e)
        {}
        public void mouseReleased(MouseEvent e)
        {}
        public void mouseEntered(MouseEvent evt)
        {}
        public void mouseExited(MouseEvent e)
        {}
    }
    // *****************************************************************
    class PlayersIn implements Runnable
    /*
    This should be called like this:  Runnable r = new PlayersIn(); Thread t1 = new Thread(r);
    */
    {
        /**
         * Brings the players in one at a time, then shows the teacher, the ball and the answer
         * row, and plays the question.
         */
        public void run()
        {
            // first empty all
            for(int col=1; col<10; col++) for(int row=1; row<4; row++) playerIndex[col][row] = 0;
            // Help stays off until the players are in and the question has played.
            instructions1b.setEnabled(false);
            instructions2b.setEnabled(false);
            instructions3b.setEnabled(false);
            // Players are numbered from 1 in column-then-row order, which is the same order used
            // to fill playercol and playerrow.
            int counter = 1; // player Index
            int col = 1;
            try {
                while(col<10) {
                    for(int row=1; row<4; row++) {
                        if(cell[col][row]==true) {
                            playerIndex[col][row]=counter;
                            playercol[counter] = col;
                            playerrow[counter] = row;
                            // The 200 ms pause before each placement makes the players appear one
                            // after another.
                            Thread.sleep(200);
                            playerLabel[selection][counter].setBounds(posX[col][row],posY[row],playerwidth,plheight);
                            counter++;
                        }
                    }
                    col++;
                }
                teacherLabel.setBounds(xteacher,yteacher,teacherwidth,teacherheight);
                ballLabel.setBounds(xball,yball,ballwidth,ballheight);
                // The answer labels sit at base x 210 + 75i, from 285 for 1 to 885 for 9, inside
                // the pink strip from 270 to 960.
                buttonstep = (int)(75*xpixel);
                findtheposition(270,560,690,80);
                buttonsPanelLabel.setBounds(xpos,ypos,xwidth,yheight);
                findtheposition(210,570,60,60);
                for(int i=1; i<10; i++) {
                  buttonLabel[i].setBounds(xpos+i*buttonstep,ypos,xwidth,yheight);
                  textbuttonLabel[i].setBounds(xpos+i*buttonstep,ypos,xwidth,yheight);
                }
                Thread.sleep(300);
                String st;
                // Picture 1 uses its own question clip, and the sleeps leave time before the next
                // clip.
                if(selection==1) st = "Files/ASounds/fhowmany.wav";
                else st = "Files/ASounds/howmany.wav";
                Sound.play(st);
                Thread.sleep(1800);
                // The clip name is built from the picture number, O1 to O10.
                st = "Files/ASounds/O"+Integer.toString(selection)+".wav";
                Sound.play(st);
                // Only the first two help buttons return here; tick help turns on when a tick is
                // placed.
                instructions1b.setEnabled(true);
                instructions2b.setEnabled(true);
            } // end try
            catch (Exception e) {
            }
        } // end run
    } // end PlayersIn class
    // *****************************************************************
    class Teacheraction implements Runnable
    {
        public void run()
        {
            // Counts the players aloud by moving the ball from player to player, ticking each one
            // and showing the running number.
            hastakenhelp = true;
            int countX = (int)(600*xpixel);
            int countY = (int)(80*ypixel);
            int countWidth = (int)(90*xpixel);
            int countHeight = (int)(70*ypixel);
            try {
                instructions1b.setEnabled(false);
                instructions2b.setEnabled(false);
                instructions3b.setEnabled(false);
                canceltickb.setEnabled(false);
                tickison = false;
                String st = " ";
                // find all vertical steps for the move of the ball
                int xballmoving = xball-playerwidth/4;
                int yballmoving = yball;
                float xstepf = 10*xpixel;
                float ystepf = 10*ypixel;
                int xstep = (int)(10*xpixel);
                int ystep = (int)(10*ypixel);
                // Any ticks the learner placed are cleared, so that only the counting ticks show.
                for(int i=1; i<10; i++) tickLabel[i].setBounds(-1000,0,0,0);
                int theplayer = 1;
                // Players are counted from the right column and the top row down; the tick numbers
                // here follow this order, not the numbering of PlayersIn.
                for(int col=9; col>0; col--) {
                    for(int row=3; row>0; row--) {
                        if(cell[col][row]==true) {
                            int Dx = xballmoving - posX[col][row];
                            int Dy = yballmoving - posY[row];
                            int ystepnew;
                            int xstepnew;
                            int nsteps;
                            // to find the number of steps check which difference is the greatest
                            if(Dx>Math.abs(Dy)) {
                                nsteps = (int)(Dx/xstepf);
                                xstepnew = xstep;
                                ystepnew = Math.abs(Dy/nsteps);
                            } else {
                                nsteps = (int)(Math.abs(Dy)/ystepf);
                                ystepnew = ystep;
                                xstepnew = Dx/nsteps;
                            }
                            // Integer steps fall short of the target; the position is set exactly
                            // to the player after the loop.
                            for(int n=1; n<nsteps; n++) {
                                ballLabel.setIcon(ball1Icon);
                                xballmoving -= xstepnew;
                                if(Dy>0) yballmoving -= ystepnew;
                                else yballmoving += ystepnew;
                                ballLabel.setBounds(xballmoving,yballmoving,ballwidth,ballheight);
                                Thread.sleep(50);
                            }
                            textcountNumberLabel.setText(Integer.toString(theplayer));
                            countNumberLabel.setBounds(countX,countY,countWidth,countHeight);
                            textcountNumberLabel.setBounds(countX,countY,countWidth,countHeight);
                            int xtick = posX[col][row]+playerwidth/4;
                            int ytick = posY[row]+(int)(ypixel*playerheight[selection]);
                            tickLabel[theplayer].setBounds(xtick,ytick,tickwidth,tickheight);
                            st = "Files/Sounds/N";
                            // Picture 1 uses other number clips for 1, 3 and 4, just as the
                            // question and answer sounds do.
                            if(selection==1 && (theplayer == 1 || theplayer == 3 || theplayer == 4)) st = "Files/Sounds/NF";
                            Sound.play(st+Integer.toString(theplayer)+".wav"); // speak the number
                            // The next move starts from this player, so the ball hops from one
                            // player to the next.
                            xballmoving = posX[col][row];
                            yballmoving = posY[row];
                            ballLabel.setIcon(ball2Icon);
                            ballLabel.setBounds(xballmoving,yballmoving,ballwidth,ballheight);
                            Thread.sleep(200);
                            theplayer++;
                        } // end if cell[col][row]
                    } // end for rows
                } // end for all columns
                // After the count, the prompt to answer plays and the board returns to its waiting
                // state.
                Thread.sleep(1000);
                Sound.play("Files/Sounds/answernow.wav");
                Thread.sleep(1900);
                countNumberLabel.setBounds(-1000,0,0,0);
                textcountNumberLabel.setBounds(-1000,0,0,0);
                ballLabel.setBounds(xball,yball,ballwidth,ballheight);
                // answerisgiven is reset and wait cleared, so the learner can now answer.
                answerisgiven = false;
                for(int i=1; i<10; i++) tickLabel[i].setBounds(-1000,0,0,0);
                wait = false;
                instructions1b.setEnabled(true);
                instructions2b.setEnabled(true);
            }
            // end try
            catch (Exception e) {
            }
        }
    }
    // *****************************************************************
    class endingbAction implements Runnable // for wrong answer
    /*
    This should be called like this:   Runnable r3 = new endingbAction(history, playersnum); Thread t3 = new Thread(r3);
    */
    {
        // fields
        private final HistoryData history;
        /**
         * The right count is captured when the thread is created, so the value recorded does not
         * depend on later changes to playersnum.
         */
        private final int rightanswer;
        // constructor
        public endingbAction(HistoryData history, int rightanswer) {
            this.history = history;
            this.rightanswer = rightanswer;
        }
        // run
        public void run() {
            // The chosen disc turns red; clearScreenOfplay sets it back to yellow.
            buttonLabel[givenanswer].setIcon(num2RIcon);
            // write result to history file
            Dealwritehistoryfile(2,rightanswer);
            try {
                instructions1b.setEnabled(false);
                instructions2b.setEnabled(false);
                instructions3b.setEnabled(false);
                canceltickb.setEnabled(false);
                for(int i=1; i<10; i++) tickLabel[i].setBounds(-1000,0,0,0);
                Thread.sleep(100);
                Sound.play("Files/ASounds/theyarenot.wav");
                Thread.sleep(1000);
                // say the number that was given
                String st = "Files/Sounds/N"+Integer.toString(givenanswer);
                // Speaks the wrong number given, with the picture 1 variant for 1, 3 and 4.
                if(selection==1 && (givenanswer == 1 || givenanswer == 3 || givenanswer == 4)) st = "Files/Sounds/NF"+Integer.toString(givenanswer);
                Sound.play(st+".wav");
                Thread.sleep(600);
                Sound.play("Files/Sounds/again.wav");
                Thread.sleep(1000);
                instructions1b.setEnabled(true);
                instructions2b.setEnabled(true);
            } // end try
            catch (Exception e) {
            }
            // Placed outside the try, so answers are allowed again even if the sound sequence
            // fails.
            wait = false;
        }
    }
    // *****************************************************************
    class endingAction implements Runnable // for good answer
    /*
    This should be called like this:   Runnable r3 = new endingAction(); Thread t3 = new Thread(r3);
    */
    {
        public void run()
        {
            // The ball rises and falls in steps of 8 base units.
            int yballstep = (int)(8*ypixel);
            // A success is recorded only when the ball help was not used in this round.
            if(hastakenhelp==false) Dealwritehistoryfile(1,playersnum);
            try {
                instructions1b.setEnabled(false);
                instructions2b.setEnabled(false);
                instructions3b.setEnabled(false);
                canceltickb.setEnabled(false);
                for(int i=1; i<10; i++) tickLabel[i].setBounds(-1000,0,0,0);
                int ymovingball = yball;
                buttonLabel[playersnum].setIcon(num2GIcon);
                // With help taken, it only confirms the count: are, the number, then correct.
                if(hastakenhelp) try {
                    Sound.play("Files/ASounds/are.wav");
                    Thread.sleep(600);
                    String st = "Files/Sounds/N";
                    if(selection==1 && (playersnum == 1 || playersnum == 3 || playersnum == 4)) st = "Files/Sounds/NF";
                    Sound.play(st+Integer.toString(playersnum)+".wav"); // speak the number
                    Thread.sleep(800);
                    Sound.play("Files/Sounds/correct.wav");
                }
                catch (Exception e) {
                }
                // Without help, it praises the learner, speaks the count and bounces the ball.
                if(hastakenhelp==false) {
                    Sound.play("Files/Sounds/bravo.wav");
                    Thread.sleep(800);
                    Sound.play("Files/ASounds/are.wav");
                    Thread.sleep(600);
                    String st = "Files/Sounds/N";
                    if(selection==1 && (playersnum == 1 || playersnum == 3 || playersnum == 4)) st = "Files/Sounds/NF";
                    Sound.play(st+Integer.toString(playersnum)+".wav"); // speak the number
                    // The ball goes up
                    for(int i=1; i<34; i++) {
                        Thread.sleep(20);
                        // i%4 of 0 or 1 shows one ball picture and 2 or 3 the other, so the
                        // picture flips every two frames.
                        if(i%4==0 || i%4==1) ballLabel.setIcon(ball2Icon);
                        if(i%4==2 || i%4==3) ballLabel.setIcon(ball1Icon);
                        ymovingball -= yballstep;
                        ballLabel.setBounds(xball,ymovingball,ballwidth,ballheight);
                    }
                    // and comes down again
                    for(int i=1; i<34; i++) {
                        Thread.sleep(20);
                        if(i%4==0 || i%4==1) ballLabel.setIcon(ball2Icon);
                        if(i%4==2 || i%4==3) ballLabel.setIcon(ball1Icon);
                        ymovingball += yballstep;
                        ballLabel.setBounds(xball,ymovingball,ballwidth,ballheight);
                    }
                }
                // The ball is reset to its exact rest spot, whatever rounding the loops left.
                ballLabel.setBounds(xball,yball,ballwidth,ballheight);
                Thread.sleep(500);
                // After help, the extra half second lets the last clip finish before the board is
                // cleared.
                if(hastakenhelp) Thread.sleep(500);
                playb.setEnabled(true);
                wait = false;
                // The round ends by clearing the board; a new round starts only when play is
                // pressed again.
                clearScreenOfplay();
            } // end try
            catch (Exception e) {
            }
        }
    }
    // *****************************************************************
    // When pushing the instruction buttons
    class giveinstructions implements Runnable
    /*
    This should be called like this:  Runnable r2 = new giveinstructions();
    Thread t2 = new Thread(r2);t2.start();
    */
    {
        public void run()
        {
            // Plays the help clip chosen by theinstruction while the help buttons are disabled.
            try {
                instructions1b.setEnabled(false);
                instructions2b.setEnabled(false);
                instructions3b.setEnabled(false);
                Thread.sleep(100);
                if(theinstruction==1) {
                    Sound.play("Files/ASounds/helpball.wav");
                    Thread.sleep(2000);
                }
                if(theinstruction==2) {
                    Sound.play("Files/ASounds/helpcount.wav");
                    Thread.sleep(3000);
                    // Picture 1 uses a different linking clip with a longer pause before the
                    // picture's name.
                    if(selection==1) {
                        Sound.play("Files/ASounds/stis.wav");
                        Thread.sleep(750);
                    } else {
                        Sound.play("Files/ASounds/sta.wav");
                        Thread.sleep(350);
                    }
                    Sound.play("Files/ASounds/O"+Integer.toString(selection)+".wav");
                }
                if(theinstruction==3)  {
                    Sound.play("Files/Sounds/svisounni.wav");
                    Thread.sleep(3000);
                }
                instructions1b.setEnabled(true);
                instructions2b.setEnabled(true);
                // Tick help and cancel return only if a tick is still shown.
                if(tickison) {
                    instructions3b.setEnabled(true);
                    canceltickb.setEnabled(true);
                }
            } // end try
            catch (Exception e) {
            }
            // Placed after the catch, so clicks are unblocked even when a sleep or sound call
            // throws.
            wait = false;
        }
    }
    // *****************************************************************
    // WRITING HISTORY FILE
    public void initialiseHistory(int thecase)
    {
        // Hides every history row, then zeros the counts and writes a fresh file.
        for(int i=1; i<10; i++) {
            textnumberLabel[i].setBounds(-400,0,50,50);
            numberLabel[i].setBounds(-400,0,50,50);
            numsuccessPanel[i].setBounds(-400,0,50,50);
            numsuccessLabel[i].setBounds(-400,0,50,50);
            successPanel[i].setBounds(-400,0,50,50);
            triesPanel[i].setBounds(-400,0,50,50);
        }
        explainLabel.setBounds(-1000,0,0,0);
        explainPanel.setBounds(-1000,0,0,0);
        for(int i=1; i<10; i++) {
            successes[i] = 0;
            tries[i] = 0;
        }
        // A separate HistoryData has its own writer, so this write does not touch the one held by
        // history.
        HistoryData historydata = new HistoryData();
        historydata.openfile();
        // Writes nine lines of 0,0, one for each count from 1 to 9.
        for(int num=1; num<10; num++) historydata.addRecord(0,0);
        historydata.closefile();
    } // end initialiseHistory
    // ***************************************************************
    public void Dealwritehistoryfile(int num1,int num2)
    {/*
       Records one more try for <num2> players; num1==1 also counts it as a success.
       First the history data are read from the history file.
    */
        history.readhistoryfile();
        tries[num2] = tries[num2] + 1;
        if(num1==1) successes[num2] = successes[num2] + 1;
        // write back to the history file
        history.writehistoryfile(10);
    }
    // ***************************************************************
    public void displayHistory()
    {
        // Loads the counts from the file before drawing them.
        history.readhistoryfile();
        // compute the final ratios to show up
        for(int number=1; number<10; number++) {
          tries[number] = tries[number];
          successes[number] = successes[number];
        }
        findtheposition(790,70,150,30);
        explainPanel.setBounds(xpos,ypos,xwidth,yheight);
        // The label text starts 10 base units inside its panel.
        xpos = (int)(800*xpixel);
        explainLabel.setBounds(xpos,ypos,xwidth,yheight);
        // Rows are 60 base units apart, starting at base y 135 for count 1.
        int stepy = (int)(60*ypixel);
        int fontsize = (int)(24 * xpixel);
        for(int i=1; i<10; i++) {
            findtheposition(720,135,48,40);
            numberLabel[i].setBounds(xpos,ypos+(i-1)*stepy,xwidth,yheight);
            textnumberLabel[i].setText(Integer.toString(i));
            textnumberLabel[i].setBounds(xpos,ypos+(i-1)*stepy,xwidth,yheight);
            findtheposition(790,138,150,34);
            numsuccessPanel[i].setBounds(xpos,ypos+(i-1)*stepy,xwidth,yheight);
            numsuccessLabel[i].setForeground(Color.blue);
            String st1 = Integer.toString(successes[i]);
            String st2 = Integer.toString(tries[i]);
            numsuccessLabel[i].setFont(new Font("Serif",Font.BOLD,fontsize));
            String st = " "+st1+" / "+st2+" ";
            // Text width is estimated at 10 base units per character to centre it in the 150-wide
            // box. For example, " 3 / 5 " has 7 characters, so the label moves 75 - 35 = 40 base
            // units right.
            int len = st.length();
            float lenf = len*xpixel*10;
            numsuccessLabel[i].setText(st);
            xpos += (int)(75*xpixel-lenf/2);
            numsuccessLabel[i].setBounds(xpos,ypos+(i-1)*stepy,xwidth,yheight);
            // The tries bar is 350 base units wide at full length; the success bar is drawn over
            // it from the same x.
            findtheposition(960,138,350,34);
            triesPanel[i].setBounds(xpos,ypos+(i-1)*stepy,xwidth,yheight);
            successPanel[i].setBounds(-1000,0,0,0);
            teacherLabel.setBounds(-1000,0,0,0);
            triesPanel[i].setBackground(Color.yellow);
            // With no tries, the bar stays yellow and the green bar stays hidden. Otherwise any
            // failure turns the bar red and the green part shows the success share, so 3 of 5
            // gives 210 of 350 base units.
            if(tries[i]>0) {
                float suc = successes[i];
                float tr = tries[i];
                if(tr>suc) triesPanel[i].setBackground(Color.red);
                xwidth = (int)((suc/tr)*xwidth);
                successPanel[i].setBounds(xpos, ypos+(i-1)*stepy, xwidth, yheight);
            }
        } // end for i
    } // end displayHistory
    // ****************************************************************
    class HowToConnect implements Runnable
    {
        JPanel ConnectPanel;
        public void run()
        {
            // Each run creates a new yellow panel, adds it to the frame and places it at base 410,
            // 300.
            ConnectPanel = new JPanel();
            ConnectPanel.setSize((int)(260*xpixel),(int)(90*ypixel));
            ConnectPanel.setBackground(Color.yellow);
            add(ConnectPanel);
            try {
                findtheposition(410,300,240,90);
                ConnectPanel.setBounds(xpos,ypos,xwidth,yheight);
            }// end try
            catch(Exception e) {
            }
        }
    }//end class HowToConnect
    // *************************************************************
    class HistoryRecord // a data structure to hold the tries and successes of one number
    /*
    This class is for one line of the history file.
    */
    {
        // fields
        private int tries;
        private int successes;

        // constructors
        public HistoryRecord() {
            // With no arguments, a record starts at 0 tries and 0 successes.
            this(0, 0);
        }

        public HistoryRecord(int tr, int suc) {
            setTries(tr);
            setSuccesses(suc);
        }

        // methods
        public void setTries(int tr) {
            tries = tr;
        }

        public int getTries() {
            return tries;
        }

        public void setSuccesses(int suc) {
            successes = suc;
        }

        public int getSuccesses() {
            return successes;
        }
    } // end class HistoryRecord
    // *************************************************************
    // *************************************************************
    class HistoryData // the user's history data
    /* class for managing the data file and records inside that file */
    {
        /**
         * Each HistoryData has its own writer, open only between openfile and closefile.
         */
        private Formatter output; // object used to output text to file

        // open file method, write to file
        public int openfile()  {
            int openfile;
            try {
                // Formatter creates the file or empties an existing one, so every write rewrites
                // the whole history.
                File file = DataPaths.getDataFile("Files/" + filenameSt); // without try and catch an error at compiling which the program will not run
                output = new Formatter(file);
                openfile = 0;
            } // end try
            catch (Exception ex) {
                output = null;
                openfile = 1;
            }
            // Returns 0 when the file opened and 1 when it did not; in that case output is null
            // and addRecord writes nothing.
            return openfile;
        } // end openFile

        public void closefile()  {
            if(output != null)  {
                output.close();
                output = null;
            }
        } // end closeFile

        /**
         * Opens the frame's shared input scanner, so an opening made through any HistoryData is
         * seen by readRecords of every other one.
         */
        public int openfileRead()  {
            int openfileRead;
            try  {
                File file = DataPaths.getDataFile("Files/" + filenameSt); // without try and catch an error at compiling which the program will not run
                input = new Scanner(file, "UTF-8");
                openfileRead = 0;
            }  catch(FileNotFoundException exception)   {
                input = null;
                openfileRead = 1;
            }
            return openfileRead;
        } // end openfileRead

        public void closefileRead() {
            if(input != null) {
                input.close();
                input = null;
            }
        } // end closefileRead
        // ****************************************************************
        // METHOD : readhistoryfile
        public void readhistoryfile() {
            // The scanner is opened through a new instance but lands in the shared input field, so
            // readRecords and closefileRead on this one read it and close it.
            HistoryData historydata = new HistoryData();
            int openfilenum = historydata.openfileRead();
            if(openfilenum==0) {
                readRecords();
                closefileRead();
            } else { // the history file does not exist, so create it
                // A missing file is replaced by nine 0,0 lines, and the counts in memory are
                // zeroed.
                initialiseHistory(1);
            }
        } // end readhistoryfile
        // ****************************************************************
        // METHOD : writehistoryfile
        public void writehistoryfile(int allrecords) {
            // open the file to write
            openfile();
            // Reads tries and successes from the frame's arrays, since HistoryData has no such
            // fields.
            for(int i=1; i<allrecords; i++) addRecord(tries[i], successes[i]);
            closefile();
        } // end writehistoryfile
        // ****************************************************************
        // METHOD : readRecords
        public void readRecords()
        {
            // Each non-empty line fills the next index from 1, so the k-th non-empty line gives
            // the counts for k.
            int counter = 0;
            int len = 0;
            if(input == null) {
                initialiseHistory(1);
                return;
            }
            while(input.hasNextLine())  {
                String line = input.nextLine();
                len = line.length();
                if(len==0) continue;
                // The index advances before the comma check, so a non-empty line without a comma
                // still takes up its count's index and leaves that count's values as they were.
                counter++;
                int comma = line.indexOf(',');
                if(comma<0) continue;
                // Text before the comma is tries and text after it is successes; a non-number
                // makes parseInt throw to the caller.
                tries[counter]     = Integer.parseInt(line.substring(0,comma).trim());
                successes[counter] = Integer.parseInt(line.substring(comma+1).trim());
            }
            // A file with no non-empty line is handled like a missing one and reset to zeros.
            if(counter == 0) initialiseHistory(1); // in case the file is empty
        }
        // ****************************************************************
        // METHOD : addRecord
        public void addRecord(int tries, int successes)
        /*
          e.g. output 0,0
        */
        {
            try  {
                if(output == null) return;
                // Here tries and successes are the parameters, which hide the frame's arrays of
                // the same names; each call writes one line such as 5,3.
                output.format("%d,%d%n",tries, successes);
            }  catch(Exception ex)  {
                JOptionPane.showMessageDialog( null, "ERROR in addRecord:\n" + ex.toString());
            }
        }//end addRecord
    }
    // *************************************************************
}// end class NewFrame
