/*
 * Builds a static HTML image gallery from the records queued by AddImage. It writes a frameset
 * index page, a thumbnail list, and for every image a scaled "Sized" page and a full-size "Full"
 * page, each linked to its neighbours in a ring. SetPathTitle must run before CreateHTML, because
 * every output path is basePath followed directly by a file name. CreateHTML writes index.htm
 * first, and that step reads the first queued image, so an empty queue throws
 * IndexOutOfBoundsException before any file is written. Per-image pages are named after the image
 * file minus its extension, so "a.jpg" and "a.png" write to the same two pages.
 */
package com.zalrivo.interwrite;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class HTMLcreator
  {
  /**
   * basePath is joined to file names with no separator, so a directory must end in one:
   * "/tmp/gal/" gives "/tmp/gal/index.htm", while "/tmp/gal" gives "/tmp/galindex.htm".
   */
  private String basePath,
                 webPageTitle;

  /**
   * Holds HTMLimageStruct entries in the order they were added, and that order sets both the
   * thumbnail order and the previous/next ring. The capacity of 100 is only an initial size, not a
   * limit.
   */
  private ArrayList htmlImageArray = new ArrayList(100);

  private static Logger logger = Logger.getLogger(HTMLcreator.class);


  /**
   * Appends without checking for duplicates. The same file added twice is listed twice in the
   * thumbnails, and its pages are written twice, with the second write replacing the first.
   */
  public final void AddImage(String fileName, String dateTime,
                             int height, int width)
    {
    HTMLimageStruct htmlImageStruct =
            new HTMLimageStruct(fileName,
                                dateTime,
                                height,
                                width);

    htmlImageArray.add(htmlImageStruct);
    }

  /**
   * The frame and thumbnail steps print and swallow their own IOExceptions, so later steps still
   * run. IOExceptions from the per-image pages, and a SecurityException from an old page that
   * cannot be deleted, leave this method.
   */
  public final void CreateHTML()
                            throws IOException
    {
    CreateFramePage();
    CreateThumbnailPage();
    SetupToCreatePage();
    }

  public final void SetPathTitle(String basePath, String webPageTitle)
    {
    this.basePath     = basePath;
    this.webPageTitle = webPageTitle;
    }

  private final void CreateFramePage()
                                  throws IOException
    {
    String firstImageFileName = null;
    RandomAccessFile statusFile;

    String basePath_FileNameStr;
    String filePathStr,
           baseFileNameStr = "index.htm";


    // The first image becomes the page shown in the Display frame when the index loads.
    firstImageFileName =
                      ((HTMLimageStruct)htmlImageArray.get(0)).imageFileName;

    filePathStr        = basePath;
    basePath_FileNameStr = filePathStr + baseFileNameStr;


    File createFrameImageMapHTMLfile =
            new File(basePath_FileNameStr);

    try
      {
      // The old file is deleted first because opening with "rw" keeps existing bytes, so a shorter
      // new page would keep the old page's tail. The SecurityException thrown when deletion fails
      // is unchecked, so the IOException handler below does not catch it.
      if((createFrameImageMapHTMLfile.exists()) &&
        (!createFrameImageMapHTMLfile.delete()))
        throw new SecurityException();
      else
        {
        statusFile = new RandomAccessFile(basePath_FileNameStr, "rw");
        // The left frame, named Controls, loads thumbNails.htm. The right frame, named Display,
        // starts on the first image's Sized page. The thumbnail links target Display by that name.
        final String templateStr =
          "<HTML><HEAD><TITLE>" +
          webPageTitle +
          "</TITLE></HEAD>\r\n" +
          "<FRAMESET COLS=\"31%,*\">\r\n" +
          "<FRAME SRC=\"thumbNails.htm\" " +
          "NAME=\"Controls\" " +
          "FRAMEBORDER=\"YES\">\r\n" +
          "<FRAME SRC=\"" +
          RemoveExt(firstImageFileName) +
          "Sized.htm\" " +
          "NAME=\"Display\" " +
          "FRAMEBORDER=\"YES\">" +
          "\r\n</FRAME></HTML>";

        // writeBytes keeps only the low eight bits of each char, so characters outside Latin-1 in
        // the title or file names are written altered.
        statusFile.writeBytes(templateStr);
        statusFile.close();
        logger.debug("CreateFramePage(): Done! ");
        }
      }
    catch(IOException exp)
      {
      exp.printStackTrace();
      }
    }

  private final void CreateThumbnailPage()
                                 throws IOException
    {
    // Thumbnails are drawn at a quarter of the stored size, truncated by the int cast: 640 x 481
    // becomes 160 x 120, since 0.25 * 481 = 120.25.
    final double resizeLevel = 0.25;

    String                filePathStr,
                          fullFileNameStr;
    String htmlImageNameStr;
    String dateTimeStr;

    int                   height,
                          width;

    RandomAccessFile      thumbnailPage;

    String                templateStr;

    HTMLimageStruct       htmlImageStruct;

    filePathStr      = basePath;
    fullFileNameStr  = filePathStr + "thumbNails.htm";

    File createThumbnailHTMLfile =
            new File(fullFileNameStr);

    try
      {
      if((createThumbnailHTMLfile.exists()) &&
         (!createThumbnailHTMLfile.delete()))
        throw new SecurityException();
      else
        {
        thumbnailPage = new RandomAccessFile(fullFileNameStr, "rw");
        templateStr   =
          "<HTML>" +
          "<BODY>" +
          "<FONT face=Courier size=0>" +
          "<CENTER>" +
          "\r\n";

        // Each image adds a bordered thumbnail and a text link with its file name, followed by the
        // timestamp text. Both links open the image's Sized page in the Display frame.
        for(int i = 0;
            i < htmlImageArray.size();
            ++i)
          {
          htmlImageStruct  = (HTMLimageStruct)htmlImageArray.get(i);
          htmlImageNameStr = htmlImageStruct.imageFileName;
          dateTimeStr      = htmlImageStruct.timeStamp;
          height           = (int)(resizeLevel * htmlImageStruct.height);
          width            = (int)(resizeLevel * htmlImageStruct.width);
          String heightStr = "";
          String heightTempStr = String.valueOf(height);
          String widthStr = "";
          String widthTempStr = String.valueOf(width);
          templateStr =
            templateStr +
            "<A HREF=\"" +
            RemoveExt(htmlImageNameStr) +
            "Sized.htm\" " +
            "TARGET=\"Display\">" +
            "<IMG ALT=\"Click for image in main window.\" " +
            "BORDER=2" +
            " height=" +
            heightStr + heightTempStr +
            " width=" +
            widthStr + widthTempStr +
            " SRC= \"" +
            htmlImageNameStr +
            "\" "  +
            "STYLE=\"BORDER-BOTTOM-COLOR: gray; " +
            "BORDER-RIGHT-COLOR: gray; " +
            "BORDER-LEFT-COLOR: gray; " +
            "BORDER-TOP-COLOR: gray;\"" +
            "></A><BR>\r\n" +
            "<A HREF=\"" +
            RemoveExt(htmlImageNameStr) +
            "Sized.htm\" " +
            "TARGET=\"Display\">" +
            htmlImageNameStr +
            "</A><BR>" +
            dateTimeStr +
            "<BR><BR>\r\n";
          }

        thumbnailPage.writeBytes(templateStr +
                                 "</CENTER></FONT></BODY></HTML>");
        thumbnailPage.close();
        logger.debug("CreateThumbnailPage(): Done! ");

        }
      }
    catch(IOException exp)
      {
      exp.printStackTrace();
      }
    }

  private final void SetupToCreatePage()
                                throws IOException
    {
    // Sized pages show 60% of the stored size, truncated: 641 x 480 becomes 384 x 288, since 0.6 *
    // 641 = 384.6.
    final double resizeWindow = 0.6;

    String         nameStr,
                   timeStr;
    int            height,
                   width;
    int            resizedHeight,
                   resizedWidth;

    String         prevFileName,
                   nextFileName;

    String         prevWinNameStr,
                   nextWinNameStr;

    // Each transition closes one link and opens the next inside the PRE navigation line, so its
    // spaces are literal padding. These initial values are kept only when the list holds a single
    // image.
    String         transition = "</A><A",
                   previousTransition = "</A><A";

    HTMLimageStruct htmlImageStruct;

    // With a single image these stay empty, so the navigation links have no text and point at just
    // "Sized.htm" and "Full.htm", since RemoveExt returns an empty string unchanged.
    prevWinNameStr = "";
    nextWinNameStr = "";
    prevFileName     =
    nextFileName     = "";

    for(int i = 0;
        i < htmlImageArray.size();
        ++i)
      {
      htmlImageStruct    = (HTMLimageStruct)htmlImageArray.get(i);
      nameStr            = htmlImageStruct.imageFileName;
      timeStr            = htmlImageStruct.timeStamp;
      height             = htmlImageStruct.height;
      width              = htmlImageStruct.width;
      resizedHeight      = (int)(resizeWindow * htmlImageStruct.height);
      resizedWidth       = (int)(resizeWindow * htmlImageStruct.width);

      String heightStr = "";
      String heightVal   = String.valueOf(height);
      String widthStr = "";

      String widthVal   = String.valueOf(width);
      String resizedHeightStr = "";

      String resizedHeightVal = String.valueOf(resizedHeight);
      String resizedWidthStr = "";

      String resizedWidthVal= String.valueOf(resizedWidth);

      if (htmlImageArray.size() == 1)
        {
        }
      else
        {
        // The first image wraps back to the last one, labelled "Last". With images a, b, c, page a
        // links back to c and forward to b. With two images, both links on each page point to the
        // other image.
        if (i == 0)
          {
          prevWinNameStr  = "Last";
          nextWinNameStr  = "Next";
          previousTransition =
          transition      = "</A>                 <A";

          prevFileName    =
              ((HTMLimageStruct)htmlImageArray.get(htmlImageArray.size() - 1)).imageFileName;
          nextFileName    =
              ((HTMLimageStruct)htmlImageArray.get(i + 1)).imageFileName;
          }
        else
          {
          // The last image wraps forward to the first one, labelled "First": with a, b, c, page c
          // links back to b and forward to a.
          if (i == htmlImageArray.size() - 1)
            {
            prevWinNameStr  = "Previous";
            nextWinNameStr  = "First";
            // The padding is shorter after the longer "Previous" label than after "Last", keeping
            // the middle link at a similar column in the monospaced PRE text.
            previousTransition = "</A>             <A";
            transition      = "</A>                <A";

            prevFileName    =
                ((HTMLimageStruct)htmlImageArray.get(i - 1)).imageFileName;
            nextFileName    =
                ((HTMLimageStruct)htmlImageArray.get(0)).imageFileName;
            }
          else
            {
            prevWinNameStr = "Previous";
            nextWinNameStr = "Next";
            previousTransition = "</A>             <A";
            transition     = "</A>                 <A";
            prevFileName   =
                ((HTMLimageStruct)htmlImageArray.get(i - 1)).imageFileName;
            nextFileName   =
                ((HTMLimageStruct)htmlImageArray.get(i + 1)).imageFileName;
            }
          }
        }
      // The Sized page gets the 60% dimensions and the Full page the stored ones, with the same
      // neighbours and labels.
      CreateSizedImagePage(prevWinNameStr,
                           nextWinNameStr,
                           nameStr,
                           prevFileName,
                           nextFileName,
                           timeStr,
                           resizedHeightStr + resizedHeightVal,
                           resizedWidthStr + resizedWidthVal,
                           previousTransition,
                           transition);

      CreateFullImagePage(prevWinNameStr,
                          nextWinNameStr,
                          nameStr,
                          prevFileName,
                          nextFileName,
                          timeStr,
                          heightStr + heightVal,
                          widthStr + widthVal,
                          previousTransition,
                          transition);
      }

    logger.debug("SetupToCreatePage(): Done! ");

    }

  /**
   * Writes <name>Sized.htm. Its navigation line opens the previous Sized page in Display, the Full
   * page in a new window, and the next Sized page in Display. Below it come the scaled image and
   * its name, both linking to the Full page.
   */
  private final void
  CreateSizedImagePage(String prevWinNameStr, String nextWinNameStr,
                       String nameStr,
                       String prevFileName, String nextFileName,
                       String timeStr,
                       String screenHeight, String screenWidth,
                       String previousTransition, String nextTransition)
                                                                throws IOException
    {
    String       subNameStr = RemoveExt(nameStr),
                 subPrevFileNameStr = RemoveExt(prevFileName),
                 subNextFileNameStr = RemoveExt(nextFileName);
    String       filePathStr;

    RandomAccessFile pageResized;
    String           templateStr;

    filePathStr      = basePath;

    // Unlike the index and thumbnail pages, the old file is not deleted first; the setLength call
    // after writing trims it instead.
    pageResized =
      new RandomAccessFile(filePathStr +
                           subNameStr +
                           "Sized.htm", "rw");

    templateStr =
      "<HTML>" +
      "<BODY>" +
      "<FONT face=Courier size=3>" +
      "<CENTER>" +
      "\r\n" +
      "<PRE>" +
      "\r\n" +
      "<A href=\"" +
      subPrevFileNameStr +
      "Sized.htm\" " +
      "TARGET=Display>" +
      prevWinNameStr +
      previousTransition +
      " href=\"" +
      subNameStr +
      "Full.htm\" TARGET=_new>" +
      "VIEW" +
      " FULL-SIZE IMAGE" +
      nextTransition +
      " href=\"" +
      subNextFileNameStr +
      "Sized.htm\"" +
      " TARGET=Display>" +
      nextWinNameStr +
      "</A>" +
      "\r\n" +
      "<A href=\"" +
      subNameStr +
      "Full.htm\" " +
      "target=_new>" +
      "<IMG ALT=\"Click for full image.\"" +
      " BORDER=3" +
      " height=" +
      screenHeight +
      " width=" +
      screenWidth +
      " SRC=\"" +
      nameStr +
      "\" " +
      "STYLE=\"BORDER-BOTTOM-COLOR:gray; " +
      "BORDER-RIGHT-COLOR:gray; " +
      "BORDER-LEFT-COLOR:gray; " +
      "BORDER-TOP-COLOR:gray;\"" +
      "></A>" +
      "\r\n" +
      "<A href=\"" +
      subNameStr +
      "Full.htm\" " +
      "target=_new>" +
      nameStr +
      "</A>" +
      "  " +
      timeStr +
      "\r\n" +
      "</PRE>" +
      "\r\n" +
      "</CENTER>" +
      "</FONT>" +
      "</BODY>" +
      "</HTML>";

    pageResized.writeBytes(templateStr);
    // Cuts the file at the end of what was just written. If an older page was 900 bytes and the
    // new content is 700, the leftover 200 bytes are removed.
    pageResized.setLength(pageResized.getFilePointer());
    pageResized.close();

    }

  /**
   * Writes <name>Full.htm: the image at its stored size, then links to the previous and next Full
   * pages, both opening in the window named _new.
   */
  private final void
  CreateFullImagePage(String prevWinNameStr, String nextWinNameStr,
                      String nameStr,
                      String prevFileName, String nextFileName,
                      String timeStr,
                      String screenHeight, String screenWidth,
                      String previousTransition, String nextTransition)
                                                               throws IOException

    {
    String subNameStr = RemoveExt(nameStr),
           subPrevFileNameStr = RemoveExt(prevFileName),
           subNextFileNameStr = RemoveExt(nextFileName);

    String filePathStr;

    RandomAccessFile pageFull;
    String           templateStr;

    filePathStr      = basePath;

    pageFull =
      new RandomAccessFile(filePathStr +
                           subNameStr +
                           "Full.htm", "rw");

    templateStr =
      "<HTML>" +
      "<BODY>" +
      "<FONT face=Courier size=4>" +
      "<CENTER>" +
      "\r\n" +
      "<IMG SRC=\"" +
      nameStr +
      "\" " +
      "BORDER=3" +
      " height=" +
      screenHeight +
      " width=" +
      screenWidth +
      " STYLE=\"BORDER-BOTTOM-COLOR:gray; " +
      "BORDER-LEFT-COLOR:gray; " +
      "BORDER-RIGHT-COLOR:gray; " +
      "BORDER-TOP-COLOR:gray\">" +
      "\r\n" +
      "<BR>" +
      "<PRE>" +
      "<A HREF=\"" +
      subPrevFileNameStr +
      "Full.htm\" " +
      "TARGET=\"_new\">" +
      prevWinNameStr +
      previousTransition +
      ">" +
      nameStr +
      "    " +
      timeStr +
      nextTransition +
      " " +
      "HREF=\"" +
      subNextFileNameStr +
      "Full.htm\" " +
      "TARGET=\"_new\">" +
      nextWinNameStr +
      "</A>" +
      "\r\n" +
      "</FONT>" +
      "</BODY>" +
      "</HTML>";

    pageFull.writeBytes(templateStr);
    pageFull.setLength(pageFull.getFilePointer());
    pageFull.close();

    }

  /**
   * Cuts the name at its last dot: "a.b.jpg" gives "a.b", and "photo" is returned unchanged. The
   * whole string is searched, so "dir.v/img" gives "dir", and a null name throws
   * NullPointerException.
   */
  private static final String RemoveExt(String fileNameStr)
    {
    int LastDot = -1;

    LastDot = fileNameStr.lastIndexOf('.');
    if (LastDot != -1)
      fileNameStr = fileNameStr.substring(0, LastDot);

    return(fileNameStr);
    }

  }
