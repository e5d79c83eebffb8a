/*
 * Builds and serves a fixed catalogue of photo-collage templates for a chosen number of images. A
 * constructor stores the Context, works out a frame width and corner radius, and calls
 * CreatResList, which clears resList and hands off to one builder per image count. Each builder
 * lays out cells as four-point polygons on a 3060 by 3060 grid, wraps them in LibCollageInfo
 * objects and adds one TemplateWithImageRes per layout through initAssetItem. Callers then read
 * the list through getCount and the two getRes lookups. mContext is assigned before CreatResList
 * runs because initAssetItem passes it to every new template.
 */
package com.miribex.lidowlib.lidowlib.selectpic;

import android.content.Context;
import android.graphics.Point;

import com.miribex.lidowlib.collage.LibCollageInfo;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.collagelib.resource.collage.LibCollagePoint;
import org.aurona.lib.collagelib.resource.collage.LibCollagePoint.LibCollagePointState;
import org.aurona.lib.resource.WBImageRes.FitType;
import org.aurona.lib.resource.WBRes.LocationType;
import org.aurona.lib.resource.manager.WBManager;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * Serves the WBManager lookups from resList, which is filled once during construction. It is
 * rebuilt only if CreatResList is called again. List positions follow the order in which the
 * builder methods add templates.
 */
public class TemplateManager implements WBManager
{
    /**
     * Holds the templates in insertion order, so index 0 is the first layout the chosen builder
     * adds. Only CreatResList fills it, and it clears the list first, so the contents always come
     * from a single builder run.
     */
    private List<TemplateWithImageRes> resList = new ArrayList<TemplateWithImageRes>();

    /**
     * Read by initAssetItem for each template it creates. That is why every constructor assigns it
     * before calling CreatResList.
     */
    private Context mContext;

    /**
     * Builds the two-image set with a 10 dp frame width used for both inner and outer frames. The
     * radius is converted from 0 dp.
     */
    public TemplateManager(Context context)
    {
        mContext = context;
        int imageNum = 2;
        // The radius goes into each template's round radius and into the LibCollageInfo cells of
        // the layouts that take i_RoundRadius.
        int radius = ScreenInfoUtil.dip2px(context, 0);
        int frameWidth = ScreenInfoUtil.dip2px(context, 10);
        // The same width is passed as both inner and outer frame width, so the two stay equal for
        // every template built here.
        CreatResList(frameWidth, frameWidth, radius, imageNum);
    }

    /**
     * imgNum picks the builder in CreatResList. Values 1 to 4 produce templates, and any other
     * value leaves resList empty, so getCount returns 0 and getRes(int) returns null.
     */
    public TemplateManager(Context context, int imgNum)
    {
        mContext = context;
        int radius = ScreenInfoUtil.dip2px(context, 0);
        int frameWidth = ScreenInfoUtil.dip2px(context, 10);
        CreatResList(frameWidth, frameWidth, radius, imgNum);
    }
    /**
     * framewidth is passed through without dp conversion, unlike the other constructors that
     * convert 10 dp. It must already be in the units those conversions produce. It is used for
     * both inner and outer frame width.
     */
    public TemplateManager(Context context,int framewidth, int imgNum)
    {
        mContext = context;
        int radius = ScreenInfoUtil.dip2px(context, 0);
        CreatResList(framewidth, framewidth, radius, imgNum);
    }
    /**
     * Uses the same 10 dp frame width and 0 dp radius as the two-argument constructor, and calls
     * CreatResList with the same arguments for imgNum.
     */
    public TemplateManager(Context context, int imgNum, int width, int height)
    {
        mContext = context;
        int radius = ScreenInfoUtil.dip2px(context, 0);
        int frameWidth = ScreenInfoUtil.dip2px(context, 10);
        CreatResList(frameWidth, frameWidth, radius, imgNum);
    }


    /**
     * Wraps one layout in a TemplateWithImageRes. The same asset path serves as both icon and
     * image, both marked as asset resources. The frame width goes to the outer, inner and overall
     * frame-width setters alike, so a template never carries differing inner and outer values from
     * this method. cls is stored as given, and radius sets the template's corner rounding.
     */
    protected TemplateWithImageRes initAssetItem(String name, FitType type, String file, List<LibCollageInfo> cls, int radius, int i,int framewidth)
    {
        TemplateWithImageRes wsi = new TemplateWithImageRes(mContext);
        wsi.setName(name);
        // The icon and, further down, the image are both set from file, so the preview and the
        // drawn template come from one asset such as "template/g2_1.png".
        wsi.setIconFileName(file);
        wsi.setIconType(LocationType.ASSERT);
        // framewidth here is the builder's outer frame width. Any separate inner width passed to
        // CreatResList reaches only the LibCollageInfo cells, not these template setters.
        wsi.setOutFrameWidth(framewidth);
        wsi.setInnerFrameWidth(framewidth);
        wsi.setCollageInfo(cls);
        wsi.setRoundRadius(radius);

        wsi.setFrameWidth(framewidth);
        wsi.setImage(file);
        wsi.setImageType(LocationType.ASSERT);
        // Every builder call in this class passes FitType.TITLE.
        wsi.setScaleType(type);

        return wsi;
    }


    /**
     * Equals the number of templates the last CreatResList run added. That is 2, 5, 6 or 9 for
     * imageNum 2, 1, 3 or 4, and 0 for any other value.
     */
    public int getCount()
    {
        return resList.size();
    }

    /**
     * Returns null when the list is empty. Otherwise it defers to ArrayList.get, which throws
     * IndexOutOfBoundsException for i below 0 or at or above getCount().
     */
    public TemplateWithImageRes getRes(int i)
    {
        return resList != null && resList.size() > 0? resList.get(i) : null;
    }

    /**
     * Searches by name in list order and returns the first template whose name compares equal, or
     * null when none matches. Entries are TemplateWithImageRes objects returned through their
     * TemplateRes type. For example, after the default constructor, "g2_2" finds index 1 and
     * "g4_1" returns null.
     */
    public TemplateRes getRes(String resName)
    {
        TemplateRes findres = null;
        for (int i = 0; i < resList.size(); i++) {
            TemplateRes res = resList.get(i);
            // A compareTo result of 0 counts as a match. The break stops at the first hit, so if
            // two entries shared a name the earlier one would be returned.
            if (res.getName().compareTo(resName) == 0) {
                findres = res;
                break;
            }
        }
        return findres;
    }

    /**
     * Returns false for every argument, including names that getRes(String) would find.
     */
    public boolean isRes(String resName)
    {
        return false;
    }

    /**
     * Rebuilds resList from scratch for one image count. Arguments go to the builder in the order
     * inner width, outer width, radius and starting index. Calling it again discards the previous
     * templates rather than appending.
     */
    public void CreatResList(int mInnerFrameWidth,int mOutterFrameWidth,int i_RoundRadius , int imageNum)
    {


        // Clearing first keeps a second call from stacking a new set on top of the old one and
        // keeps list indices starting at 0.
        resList.clear();
        // The starting index handed to the builder. Each builder counts up from it as it adds
        // templates, and CreatResList does not read the value returned.
        int i =0;
        // Only 1, 2, 3 and 4 are handled. Any other value, including 0 or negative numbers, falls
        // through with resList left empty after the clear.
        if(imageNum == 1)
        {
            withOneImageTpl(mInnerFrameWidth,mOutterFrameWidth,i_RoundRadius,i);
        }
        else if (imageNum == 2)
        {
            withTwoImageTpl(mInnerFrameWidth,mOutterFrameWidth,i_RoundRadius,i);
        }else if (imageNum == 3)
        {
            withThreeImageTpl(mInnerFrameWidth,mOutterFrameWidth,i_RoundRadius,i);
        }else if (imageNum == 4)
        {
            withFourImageTpl(mInnerFrameWidth,mOutterFrameWidth,i_RoundRadius,i);
        }
    }

    /**
     * Adds five templates named g2_1, g2_2, g3_1, g3_2 and g4_1, with two, two, three, three and
     * four cells. Every cell is four points on a 3060 square. The two two-cell layouts build their
     * cells with i_RoundRadius; the rest pass 10 to LibCollageInfo, while each template still gets
     * i_RoundRadius for its own round radius.
     */
    private int withOneImageTpl(int mInnerFrameWidth,int mOutterFrameWidth,int i_RoundRadius , int i) {
        // Only the outer width reaches initAssetItem. mInnerFrameWidth is used solely in the
        // LibCollageInfo constructors below.
        int framewidth = mOutterFrameWidth;
        List<LibCollageInfo> lstCollageInfo = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints = new ArrayList<LibCollagePoint>();
        // Corner points use the two-argument overload, which sets no line modes. Points that lie
        // on a divider between cells use the four-argument overload instead.
        lstCollagePoints.add(initCollagePoint(0, 0));
        lstCollagePoints.add(initCollagePoint(3060, 0));
        // The third argument is stored as hLineMode and, across the layouts in this class, tags
        // the vertical divider a point lies on. The fourth is stored as vLineMode and tags the
        // horizontal divider, with 0 meaning none in that direction. Here (3060, 1530, 0, 1) sits
        // on the right edge of the grid and on horizontal divider 1 at y = 1530, half of 3060.
        lstCollagePoints.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints.add(initCollagePoint(0, 1530, 0, 1));
        LibCollageInfo cInfo = new LibCollageInfo(lstCollagePoints, i_RoundRadius,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo.add(cInfo);

        // The lower cell repeats the two divider points of the upper cell with the same
        // coordinates and modes. That is how the shared edge at y = 1530 appears in both cells.
        List<LibCollagePoint> lstCollagePoints1 = new ArrayList<LibCollagePoint>();
        lstCollagePoints1.add(initCollagePoint(0, 1530, 0, 1));
        lstCollagePoints1.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints1.add(initCollagePoint(3060, 3060));
        lstCollagePoints1.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo1 = new LibCollageInfo(lstCollagePoints1, i_RoundRadius,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo.add(cInfo1);

        // First template of this set, at index 0 since the list was cleared and i starts at 0.
        resList.add(initAssetItem("g2_1",FitType.TITLE, "template/g2_1.png",lstCollageInfo,i_RoundRadius,i,framewidth));
        // Each increment after an add keeps i equal to the index the next template will occupy.
        i++;

        List<LibCollageInfo> lstCollageInfo1 = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints2 = new ArrayList<LibCollagePoint>();
        lstCollagePoints2.add(initCollagePoint(0, 0));
        // Vertical split at x = 1530. Divider points carry (1, 0), the mirror of the horizontal
        // split above, which used (0, 1).
        lstCollagePoints2.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints2.add(initCollagePoint(1530, 3060, 1, 0));
        lstCollagePoints2.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo2 = new LibCollageInfo(lstCollagePoints2, i_RoundRadius,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo1.add(cInfo2);

        List<LibCollagePoint> lstCollagePoints3 = new ArrayList<LibCollagePoint>();
        lstCollagePoints3.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints3.add(initCollagePoint(3060, 0));
        lstCollagePoints3.add(initCollagePoint(3060, 3060));
        lstCollagePoints3.add(initCollagePoint(1530, 3060, 1, 0));
        LibCollageInfo cInfo3 = new LibCollageInfo(lstCollagePoints3, i_RoundRadius,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo1.add(cInfo3);

        resList.add(initAssetItem("g2_2",FitType.TITLE, "template/g2_2.png", lstCollageInfo1,i_RoundRadius,i,framewidth));
        i++;


        // Three horizontal bands of height 1020, which is 3060 divided by 3. The dividers at y =
        // 1020 and y = 2040 carry vLineMode 1 and 2, so each band edge is tagged with its own
        // line.
        List<LibCollageInfo> lstCollageInfo2 = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints4 = new ArrayList<LibCollagePoint>();
        lstCollagePoints4.add(initCollagePoint(0, 0));
        lstCollagePoints4.add(initCollagePoint(3060, 0));
        lstCollagePoints4.add(initCollagePoint(3060, 1020, 0, 1));
        lstCollagePoints4.add(initCollagePoint(0, 1020, 0, 1));
        // From this layout on, the cell radius passed to LibCollageInfo is the literal 10 rather
        // than i_RoundRadius.
        LibCollageInfo cInfo4 = new LibCollageInfo(lstCollagePoints4, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo2.add(cInfo4);

        List<LibCollagePoint> lstCollagePoints5 = new ArrayList<LibCollagePoint>();
        lstCollagePoints5.add(initCollagePoint(0, 1020, 0, 1));
        lstCollagePoints5.add(initCollagePoint(3060, 1020, 0, 1));
        // The middle band's lower edge uses vLineMode 2. The same tag appears on the bottom band's
        // top points, tying both to the line at y = 2040.
        lstCollagePoints5.add(initCollagePoint(3060, 2040, 0, 2));
        lstCollagePoints5.add(initCollagePoint(0, 2040, 0, 2));
        LibCollageInfo cInfo5 = new LibCollageInfo(lstCollagePoints5, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo2.add(cInfo5);

        List<LibCollagePoint> lstCollagePoints6 = new ArrayList<LibCollagePoint>();
        lstCollagePoints6.add(initCollagePoint(0, 2040, 0, 2));
        lstCollagePoints6.add(initCollagePoint(3060, 2040, 0, 2));
        lstCollagePoints6.add(initCollagePoint(3060, 3060));
        lstCollagePoints6.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo6 = new LibCollageInfo(lstCollagePoints6, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo2.add(cInfo6);

        resList.add(initAssetItem("g3_1",FitType.TITLE, "template/g3_1.png", lstCollageInfo2, i_RoundRadius,i,framewidth));
        i++;


        List<LibCollageInfo> lstCollageInfo3 = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints7 = new ArrayList<LibCollagePoint>();
        lstCollagePoints7.add(initCollagePoint(0, 0));
        // Three vertical columns 1020 wide. The dividers at x = 1020 and x = 2040 carry hLineMode
        // 1 and 2.
        lstCollagePoints7.add(initCollagePoint(1020, 0, 1, 0));
        lstCollagePoints7.add(initCollagePoint(1020, 3060, 1, 0));
        lstCollagePoints7.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo7 = new LibCollageInfo(lstCollagePoints7, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo3.add(cInfo7);

        List<LibCollagePoint> lstCollagePoints8 = new ArrayList<LibCollagePoint>();
        lstCollagePoints8.add(initCollagePoint(1020, 0, 1, 0));
        lstCollagePoints8.add(initCollagePoint(2040, 0, 2, 0));
        lstCollagePoints8.add(initCollagePoint(2040, 3060, 2, 0));
        lstCollagePoints8.add(initCollagePoint(1020, 3060, 1, 0));
        LibCollageInfo cInfo8 = new LibCollageInfo(lstCollagePoints8, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo3.add(cInfo8);

        List<LibCollagePoint> lstCollagePoints9 = new ArrayList<LibCollagePoint>();
        lstCollagePoints9.add(initCollagePoint(2040, 0, 2, 0));
        lstCollagePoints9.add(initCollagePoint(3060, 0));
        lstCollagePoints9.add(initCollagePoint(3060, 3060));
        lstCollagePoints9.add(initCollagePoint(2040, 3060, 2, 0));
        LibCollageInfo cInfo9 = new LibCollageInfo(lstCollagePoints9, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo3.add(cInfo9);

        resList.add(initAssetItem("g3_2",FitType.TITLE, "template/g3_2.png", lstCollageInfo3, i_RoundRadius,i,framewidth));
        i++;


        List<LibCollageInfo> lstCollageInfo4 = new ArrayList<LibCollageInfo>();
        // Two by two grid with all dividers at 1530. The centre point (1530, 1530) is tagged (1,
        // 1) because it lies on both the vertical and the horizontal divider, and it appears in
        // all four cells.
        List<LibCollagePoint> lstCollagePoints10 = new ArrayList<LibCollagePoint>();
        lstCollagePoints10.add(initCollagePoint(0, 0));
        lstCollagePoints10.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints10.add(initCollagePoint(1530, 1530, 1, 1));
        lstCollagePoints10.add(initCollagePoint(0, 1530, 0, 1));
        LibCollageInfo cInfo10 = new LibCollageInfo(lstCollagePoints10, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo4.add(cInfo10);

        List<LibCollagePoint> lstCollagePoints11 = new ArrayList<LibCollagePoint>();
        lstCollagePoints11.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints11.add(initCollagePoint(3060, 0));
        lstCollagePoints11.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints11.add(initCollagePoint(1530, 1530, 1, 1));
        LibCollageInfo cInfo11 = new LibCollageInfo(lstCollagePoints11, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo4.add(cInfo11);

        List<LibCollagePoint> lstCollagePoints12 = new ArrayList<LibCollagePoint>();
        lstCollagePoints12.add(initCollagePoint(1530, 1530, 1, 1));
        lstCollagePoints12.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints12.add(initCollagePoint(3060, 3060));
        lstCollagePoints12.add(initCollagePoint(1530, 3060, 1, 0));
        LibCollageInfo cInfo12 = new LibCollageInfo(lstCollagePoints12, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo4.add(cInfo12);

        List<LibCollagePoint> lstCollagePoints13 = new ArrayList<LibCollagePoint>();
        lstCollagePoints13.add(initCollagePoint(0, 1530, 0, 1));
        lstCollagePoints13.add(initCollagePoint(1530, 1530, 1, 1));
        lstCollagePoints13.add(initCollagePoint(1530, 3060, 1, 0));
        lstCollagePoints13.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo13 = new LibCollageInfo(lstCollagePoints13, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo4.add(cInfo13);

        resList.add(initAssetItem("g4_1",FitType.TITLE, "template/g4_1.png", lstCollageInfo4, i_RoundRadius,i,framewidth));
        // No increment follows this last add, so starting from 0 the method returns 4, the index
        // of g4_1 rather than the count of five.
        return i;
    }



    /**
     * Adds the same two layouts as the start of withOneImageTpl, a top/bottom split (g2_1) and a
     * left/right split (g2_2). Both build their cells with i_RoundRadius.
     */
    private int withTwoImageTpl(int mInnerFrameWidth,int mOutterFrameWidth,int i_RoundRadius , int i) {
        int framewidth = mOutterFrameWidth;
        List<LibCollageInfo> lstCollageInfo = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints = new ArrayList<LibCollagePoint>();
        lstCollagePoints.add(initCollagePoint(0, 0));
        lstCollagePoints.add(initCollagePoint(3060, 0));
        lstCollagePoints.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints.add(initCollagePoint(0, 1530, 0, 1));
        LibCollageInfo cInfo = new LibCollageInfo(lstCollagePoints, i_RoundRadius,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo.add(cInfo);

        List<LibCollagePoint> lstCollagePoints1 = new ArrayList<LibCollagePoint>();
        lstCollagePoints1.add(initCollagePoint(0, 1530, 0, 1));
        lstCollagePoints1.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints1.add(initCollagePoint(3060, 3060));
        lstCollagePoints1.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo1 = new LibCollageInfo(lstCollagePoints1, i_RoundRadius,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo.add(cInfo1);

        // Index 0 when called from CreatResList, since i starts at 0 there.
        resList.add(initAssetItem("g2_1",FitType.TITLE, "template/g2_1.png",lstCollageInfo,i_RoundRadius,i,framewidth));
        i++;

        List<LibCollageInfo> lstCollageInfo1 = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints2 = new ArrayList<LibCollagePoint>();
        lstCollagePoints2.add(initCollagePoint(0, 0));
        lstCollagePoints2.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints2.add(initCollagePoint(1530, 3060, 1, 0));
        lstCollagePoints2.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo2 = new LibCollageInfo(lstCollagePoints2, i_RoundRadius,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo1.add(cInfo2);

        List<LibCollagePoint> lstCollagePoints3 = new ArrayList<LibCollagePoint>();
        lstCollagePoints3.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints3.add(initCollagePoint(3060, 0));
        lstCollagePoints3.add(initCollagePoint(3060, 3060));
        lstCollagePoints3.add(initCollagePoint(1530, 3060, 1, 0));
        LibCollageInfo cInfo3 = new LibCollageInfo(lstCollagePoints3, i_RoundRadius,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo1.add(cInfo3);

        resList.add(initAssetItem("g2_2",FitType.TITLE, "template/g2_2.png", lstCollageInfo1,i_RoundRadius,i,framewidth));
        i++;
        // Incremented after both adds, so starting from 0 this returns 2, the number of templates
        // added.
        return i;

    }
    /**
     * Adds six three-cell templates: g3_1 and g3_2 (bands and columns of 1020), then g3_4 to g3_7,
     * which combine one half-size cell with two quarter cells. Every cell here is built with
     * radius 10. Starting from 0 it returns 5, the index of the last template.
     */
    private int withThreeImageTpl(int mInnerFrameWidth,int mOutterFrameWidth,int i_RoundRadius , int i) {
        int framewidth = mOutterFrameWidth;
        List<LibCollageInfo> lstCollageInfo2 = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints4 = new ArrayList<LibCollagePoint>();
        lstCollagePoints4.add(initCollagePoint(0, 0));
        lstCollagePoints4.add(initCollagePoint(3060, 0));
        lstCollagePoints4.add(initCollagePoint(3060, 1020, 0, 1));
        lstCollagePoints4.add(initCollagePoint(0, 1020, 0, 1));
        LibCollageInfo cInfo4 = new LibCollageInfo(lstCollagePoints4, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo2.add(cInfo4);

        List<LibCollagePoint> lstCollagePoints5 = new ArrayList<LibCollagePoint>();
        lstCollagePoints5.add(initCollagePoint(0, 1020, 0, 1));
        lstCollagePoints5.add(initCollagePoint(3060, 1020, 0, 1));
        lstCollagePoints5.add(initCollagePoint(3060, 2040, 0, 2));
        lstCollagePoints5.add(initCollagePoint(0, 2040, 0, 2));
        LibCollageInfo cInfo5 = new LibCollageInfo(lstCollagePoints5, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo2.add(cInfo5);

        List<LibCollagePoint> lstCollagePoints6 = new ArrayList<LibCollagePoint>();
        lstCollagePoints6.add(initCollagePoint(0, 2040, 0, 2));
        lstCollagePoints6.add(initCollagePoint(3060, 2040, 0, 2));
        lstCollagePoints6.add(initCollagePoint(3060, 3060));
        lstCollagePoints6.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo6 = new LibCollageInfo(lstCollagePoints6, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo2.add(cInfo6);


        // Three horizontal bands split at y = 1020 and y = 2040, the same geometry as g3_1 in
        // withOneImageTpl.
        resList.add(initAssetItem("g3_1",FitType.TITLE, "template/g3_1.png", lstCollageInfo2, i_RoundRadius,i,framewidth));
        i++;


        List<LibCollageInfo> lstCollageInfo3 = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints7 = new ArrayList<LibCollagePoint>();
        lstCollagePoints7.add(initCollagePoint(0, 0));
        lstCollagePoints7.add(initCollagePoint(1020, 0, 1, 0));
        lstCollagePoints7.add(initCollagePoint(1020, 3060, 1, 0));
        lstCollagePoints7.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo7 = new LibCollageInfo(lstCollagePoints7, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo3.add(cInfo7);

        List<LibCollagePoint> lstCollagePoints8 = new ArrayList<LibCollagePoint>();
        lstCollagePoints8.add(initCollagePoint(1020, 0, 1, 0));
        lstCollagePoints8.add(initCollagePoint(2040, 0, 2, 0));
        lstCollagePoints8.add(initCollagePoint(2040, 3060, 2, 0));
        lstCollagePoints8.add(initCollagePoint(1020, 3060, 1, 0));
        LibCollageInfo cInfo8 = new LibCollageInfo(lstCollagePoints8, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo3.add(cInfo8);

        List<LibCollagePoint> lstCollagePoints9 = new ArrayList<LibCollagePoint>();
        lstCollagePoints9.add(initCollagePoint(2040, 0, 2, 0));
        lstCollagePoints9.add(initCollagePoint(3060, 0));
        lstCollagePoints9.add(initCollagePoint(3060, 3060));
        lstCollagePoints9.add(initCollagePoint(2040, 3060, 2, 0));
        LibCollageInfo cInfo9 = new LibCollageInfo(lstCollagePoints9, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo3.add(cInfo9);

        // Three vertical columns split at x = 1020 and x = 2040.
        resList.add(initAssetItem("g3_2",FitType.TITLE, "template/g3_2.png", lstCollageInfo3, i_RoundRadius,i,framewidth));
        i++;

        // g3_4 puts quarter cells at the top-left and bottom-left and one tall cell on the right
        // spanning x 1530 to 3060 over the full height. The point (1530, 1530, 1, 1) lies on the
        // tall cell's left edge, though that cell lists only its own four corners.
        List<LibCollageInfo> lstCollageInfo4 = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints10 = new ArrayList<LibCollagePoint>();
        lstCollagePoints10.add(initCollagePoint(0, 0));
        lstCollagePoints10.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints10.add(initCollagePoint(1530, 1530, 1, 1));
        lstCollagePoints10.add(initCollagePoint(0, 1530, 0, 1));
        LibCollageInfo cInfo10 = new LibCollageInfo(lstCollagePoints10, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo4.add(cInfo10);

        List<LibCollagePoint> lstCollagePoints11 = new ArrayList<LibCollagePoint>();
        // The tall right-hand cell, from x = 1530 to the right edge. Its left edge points carry
        // hLineMode 1 to match the divider shared with both left cells.
        lstCollagePoints11.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints11.add(initCollagePoint(3060, 0));
        lstCollagePoints11.add(initCollagePoint(3060, 3060));
        lstCollagePoints11.add(initCollagePoint(1530, 3060, 1, 0));
        LibCollageInfo cInfo11 = new LibCollageInfo(lstCollagePoints11, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo4.add(cInfo11);

        List<LibCollagePoint> lstCollagePoints12 = new ArrayList<LibCollagePoint>();
        lstCollagePoints12.add(initCollagePoint(0, 1530, 0, 1));
        lstCollagePoints12.add(initCollagePoint(1530, 1530, 1, 1));
        lstCollagePoints12.add(initCollagePoint(1530, 3060, 1, 0));
        lstCollagePoints12.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo12 = new LibCollageInfo(lstCollagePoints12, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo4.add(cInfo12);

        resList.add(initAssetItem("g3_4",FitType.TITLE, "template/g3_4.png", lstCollageInfo4, i_RoundRadius,i,framewidth));
        i++;


        // g3_5 mirrors g3_4: one tall cell on the left from x = 0 to 1530 and two quarter cells
        // stacked on the right.
        List<LibCollageInfo> lstCollageInfo5 = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints13 = new ArrayList<LibCollagePoint>();
        lstCollagePoints13.add(initCollagePoint(0, 0));
        lstCollagePoints13.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints13.add(initCollagePoint(1530, 3060, 1, 0));
        lstCollagePoints13.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo13 = new LibCollageInfo(lstCollagePoints13, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo5.add(cInfo13);

        List<LibCollagePoint> lstCollagePoints14 = new ArrayList<LibCollagePoint>();
        lstCollagePoints14.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints14.add(initCollagePoint(3060, 0));
        lstCollagePoints14.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints14.add(initCollagePoint(1530, 1530, 1, 1));
        LibCollageInfo cInfo14 = new LibCollageInfo(lstCollagePoints14, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo5.add(cInfo14);

        List<LibCollagePoint> lstCollagePoints15 = new ArrayList<LibCollagePoint>();
        lstCollagePoints15.add(initCollagePoint(1530, 1530, 1, 1));
        lstCollagePoints15.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints15.add(initCollagePoint(3060, 3060));
        lstCollagePoints15.add(initCollagePoint(1530, 3060, 1, 0));
        LibCollageInfo cInfo15 = new LibCollageInfo(lstCollagePoints15, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo5.add(cInfo15);

        resList.add(initAssetItem("g3_5",FitType.TITLE, "template/g3_5.png", lstCollageInfo5, i_RoundRadius,i,framewidth));
        i++;

        // g3_6 has two quarter cells on top and one full-width cell covering the lower half, y
        // 1530 to 3060.
        List<LibCollageInfo> lstCollageInfo6 = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints16 = new ArrayList<LibCollagePoint>();
        lstCollagePoints16.add(initCollagePoint(0, 0));
        lstCollagePoints16.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints16.add(initCollagePoint(1530, 1530, 1, 1));
        lstCollagePoints16.add(initCollagePoint(0, 1530, 0, 1));
        LibCollageInfo cInfo16 = new LibCollageInfo(lstCollagePoints16, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo6.add(cInfo16);

        List<LibCollagePoint> lstCollagePoints17 = new ArrayList<LibCollagePoint>();
        lstCollagePoints17.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints17.add(initCollagePoint(3060, 0));
        lstCollagePoints17.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints17.add(initCollagePoint(1530, 1530, 1, 1));
        LibCollageInfo cInfo17 = new LibCollageInfo(lstCollagePoints17, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo6.add(cInfo17);

        List<LibCollagePoint> lstCollagePoints18 = new ArrayList<LibCollagePoint>();
        // The lower cell's top edge is tagged only with the horizontal divider (0, 1), since it
        // spans the full width and crosses no vertical line.
        lstCollagePoints18.add(initCollagePoint(0, 1530, 0, 1));
        lstCollagePoints18.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints18.add(initCollagePoint(3060, 3060));
        lstCollagePoints18.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo18 = new LibCollageInfo(lstCollagePoints18, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo6.add(cInfo18);

        resList.add(initAssetItem("g3_6",FitType.TITLE, "template/g3_6.png", lstCollageInfo6, i_RoundRadius,i,framewidth));
        i++;

        // g3_7 is g3_6 turned upside down: one full-width cell on top and two quarter cells below.
        List<LibCollageInfo> lstCollageInfo7 = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints19 = new ArrayList<LibCollagePoint>();
        lstCollagePoints19.add(initCollagePoint(0, 0));
        lstCollagePoints19.add(initCollagePoint(3060, 0));
        lstCollagePoints19.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints19.add(initCollagePoint(0, 1530, 0, 1));
        LibCollageInfo cInfo19 = new LibCollageInfo(lstCollagePoints19, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo7.add(cInfo19);

        List<LibCollagePoint> lstCollagePoints20 = new ArrayList<LibCollagePoint>();
        // Bottom-right quarter, listed before the bottom-left one, so it is the second cell of
        // this layout.
        lstCollagePoints20.add(initCollagePoint(1530, 1530, 1, 1));
        lstCollagePoints20.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints20.add(initCollagePoint(3060, 3060));
        lstCollagePoints20.add(initCollagePoint(1530, 3060, 1, 0));
        LibCollageInfo cInfo20 = new LibCollageInfo(lstCollagePoints20, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo7.add(cInfo20);

        List<LibCollagePoint> lstCollagePoints21 = new ArrayList<LibCollagePoint>();
        lstCollagePoints21.add(initCollagePoint(0, 1530, 0, 1));
        lstCollagePoints21.add(initCollagePoint(1530, 1530, 1, 1));
        lstCollagePoints21.add(initCollagePoint(1530, 3060, 1, 0));
        lstCollagePoints21.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo21 = new LibCollageInfo(lstCollagePoints21, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo7.add(cInfo21);

        resList.add(initAssetItem("g3_7",FitType.TITLE, "template/g3_7.png", lstCollageInfo7, i_RoundRadius,i,framewidth));
        // No increment after the last add, so from a start of 0 the result is 5, the index of
        // g3_7.
        return i;
    }

    /**
     * Adds nine four-cell templates named g4_1 to g4_6, g4_11, g4_13 and g4_14, all with cell
     * radius 10. Splits use halves (1530), thirds (1020), quarters (765) and the 40/60 points 1224
     * and 1836 of the 3060 side. Starting from 0 it returns 8, the index of the last template.
     */
    private int withFourImageTpl(int mInnerFrameWidth,int mOutterFrameWidth,int i_RoundRadius , int i) {
        int framewidth = mOutterFrameWidth;
        List<LibCollageInfo> lstCollageInfo = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints = new ArrayList<LibCollagePoint>();
        // The two by two grid g4_1, identical in geometry to the last layout of withOneImageTpl.
        lstCollagePoints.add(initCollagePoint(0, 0));
        lstCollagePoints.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints.add(initCollagePoint(1530, 1530, 1, 1));
        lstCollagePoints.add(initCollagePoint(0, 1530, 0, 1));
        LibCollageInfo cInfo = new LibCollageInfo(lstCollagePoints, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo.add(cInfo);

        List<LibCollagePoint> lstCollagePoints1 = new ArrayList<LibCollagePoint>();
        lstCollagePoints1.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints1.add(initCollagePoint(3060, 0));
        lstCollagePoints1.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints1.add(initCollagePoint(1530, 1530, 1, 1));
        LibCollageInfo cInfo1 = new LibCollageInfo(lstCollagePoints1, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo.add(cInfo1);

        List<LibCollagePoint> lstCollagePoints2 = new ArrayList<LibCollagePoint>();
        lstCollagePoints2.add(initCollagePoint(1530, 1530, 1, 1));
        lstCollagePoints2.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints2.add(initCollagePoint(3060, 3060));
        lstCollagePoints2.add(initCollagePoint(1530, 3060, 1, 0));
        LibCollageInfo cInfo2 = new LibCollageInfo(lstCollagePoints2, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo.add(cInfo2);

        List<LibCollagePoint> lstCollagePoints3 = new ArrayList<LibCollagePoint>();
        lstCollagePoints3.add(initCollagePoint(0, 1530, 0, 1));
        lstCollagePoints3.add(initCollagePoint(1530, 1530, 1, 1));
        lstCollagePoints3.add(initCollagePoint(1530, 3060, 1, 0));
        lstCollagePoints3.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo3 = new LibCollageInfo(lstCollagePoints3, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo.add(cInfo3);

        resList.add(initAssetItem("g4_1",FitType.TITLE, "template/g4_1.png", lstCollageInfo, i_RoundRadius,i,framewidth));
        i++;


        List<LibCollageInfo> lstCollageInfo1 = new ArrayList<LibCollageInfo>();
        // g4_2 splits the left half into three rows at y = 1020 and 2040 and keeps the right half
        // as one tall cell. Cells are listed as top-left, right, bottom-left, then middle-left, so
        // the middle-left row is the fourth entry.
        List<LibCollagePoint> lstCollagePoints4 = new ArrayList<LibCollagePoint>();
        lstCollagePoints4.add(initCollagePoint(0, 0));
        lstCollagePoints4.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints4.add(initCollagePoint(1530, 1020, 1, 1));
        lstCollagePoints4.add(initCollagePoint(0, 1020, 0, 1));
        LibCollageInfo cInfo4 = new LibCollageInfo(lstCollagePoints4, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo1.add(cInfo4);

        List<LibCollagePoint> lstCollagePoints5 = new ArrayList<LibCollagePoint>();
        lstCollagePoints5.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints5.add(initCollagePoint(3060, 0));
        lstCollagePoints5.add(initCollagePoint(3060, 3060));
        lstCollagePoints5.add(initCollagePoint(1530, 3060, 1, 0));
        LibCollageInfo cInfo5 = new LibCollageInfo(lstCollagePoints5, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo1.add(cInfo5);

        List<LibCollagePoint> lstCollagePoints6 = new ArrayList<LibCollagePoint>();
        // The bottom-left cell's top edge is horizontal divider 2, at y = 2040. Its right edge
        // stays on vertical divider 1, at x = 1530.
        lstCollagePoints6.add(initCollagePoint(0, 2040, 0, 2));
        lstCollagePoints6.add(initCollagePoint(1530, 2040, 1, 2));
        lstCollagePoints6.add(initCollagePoint(1530, 3060, 1, 0));
        lstCollagePoints6.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo6 = new LibCollageInfo(lstCollagePoints6, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo1.add(cInfo6);

        List<LibCollagePoint> lstCollagePoints7 = new ArrayList<LibCollagePoint>();
        // Middle-left row between y = 1020 and y = 2040. It reuses the divider tags 1 and 2 from
        // the cells above and below, so both its top and bottom edges are shared lines.
        lstCollagePoints7.add(initCollagePoint(0, 1020, 0, 1));
        lstCollagePoints7.add(initCollagePoint(1530, 1020, 1, 1));
        lstCollagePoints7.add(initCollagePoint(1530, 2040, 1, 2));
        lstCollagePoints7.add(initCollagePoint(0, 2040, 0, 2));
        LibCollageInfo cInfo7 = new LibCollageInfo(lstCollagePoints7, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo1.add(cInfo7);

        resList.add(initAssetItem("g4_2",FitType.TITLE, "template/g4_2.png", lstCollageInfo1, i_RoundRadius,i,framewidth));
        i++;


        // g4_3 mirrors g4_2: a tall left column and a right half split into three rows at y = 1020
        // and 2040, listed top to bottom.
        List<LibCollageInfo> lstCollageInfo2 = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints8 = new ArrayList<LibCollagePoint>();
        lstCollagePoints8.add(initCollagePoint(0, 0));
        lstCollagePoints8.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints8.add(initCollagePoint(1530, 3060, 1, 0));
        lstCollagePoints8.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo8 = new LibCollageInfo(lstCollagePoints8, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo2.add(cInfo8);

        List<LibCollagePoint> lstCollagePoints9 = new ArrayList<LibCollagePoint>();
        lstCollagePoints9.add(initCollagePoint(1530, 0, 1, 0));
        lstCollagePoints9.add(initCollagePoint(3060, 0));
        lstCollagePoints9.add(initCollagePoint(3060, 1020, 0, 1));
        lstCollagePoints9.add(initCollagePoint(1530, 1020, 1, 1));
        LibCollageInfo cInfo9 = new LibCollageInfo(lstCollagePoints9, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo2.add(cInfo9);

        List<LibCollagePoint> lstCollagePoints10 = new ArrayList<LibCollagePoint>();
        lstCollagePoints10.add(initCollagePoint(1530, 1020, 1, 1));
        lstCollagePoints10.add(initCollagePoint(3060, 1020, 0, 1));
        lstCollagePoints10.add(initCollagePoint(3060, 2040, 0, 2));
        lstCollagePoints10.add(initCollagePoint(1530, 2040, 1, 2));
        LibCollageInfo cInfo10 = new LibCollageInfo(lstCollagePoints10, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo2.add(cInfo10);

        List<LibCollagePoint> lstCollagePoints11 = new ArrayList<LibCollagePoint>();
        lstCollagePoints11.add(initCollagePoint(1530, 2040, 1, 2));
        lstCollagePoints11.add(initCollagePoint(3060, 2040, 0, 2));
        lstCollagePoints11.add(initCollagePoint(3060, 3060));
        lstCollagePoints11.add(initCollagePoint(1530, 3060, 1, 0));
        LibCollageInfo cInfo11 = new LibCollageInfo(lstCollagePoints11, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo2.add(cInfo11);

        resList.add(initAssetItem("g4_3",FitType.TITLE, "template/g4_3.png", lstCollageInfo2, i_RoundRadius,i,framewidth));
        i++;


        // g4_4 has a full-width top half and a bottom half divided into three columns at x = 1020
        // and 2040. The bottom cells' top edges all carry vLineMode 1 for the line at y = 1530.
        List<LibCollageInfo> lstCollageInfo3 = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints12 = new ArrayList<LibCollagePoint>();
        lstCollagePoints12.add(initCollagePoint(0, 0));
        lstCollagePoints12.add(initCollagePoint(3060, 0));
        lstCollagePoints12.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints12.add(initCollagePoint(0, 1530, 0, 1));
        LibCollageInfo cInfo12 = new LibCollageInfo(lstCollagePoints12, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo3.add(cInfo12);

        List<LibCollagePoint> lstCollagePoints13 = new ArrayList<LibCollagePoint>();
        lstCollagePoints13.add(initCollagePoint(0, 1530, 0, 1));
        // (1020, 1530, 1, 1) lies where vertical divider 1 meets the horizontal divider at y =
        // 1530. It is shared by the first two bottom cells.
        lstCollagePoints13.add(initCollagePoint(1020, 1530, 1, 1));
        lstCollagePoints13.add(initCollagePoint(1020, 3060, 1, 0));
        lstCollagePoints13.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo13 = new LibCollageInfo(lstCollagePoints13, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo3.add(cInfo13);

        List<LibCollagePoint> lstCollagePoints14 = new ArrayList<LibCollagePoint>();
        lstCollagePoints14.add(initCollagePoint(1020, 1530, 1, 1));
        lstCollagePoints14.add(initCollagePoint(2040, 1530, 2, 1));
        lstCollagePoints14.add(initCollagePoint(2040, 3060, 2, 0));
        lstCollagePoints14.add(initCollagePoint(1020, 3060, 1, 0));
        LibCollageInfo cInfo14 = new LibCollageInfo(lstCollagePoints14, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo3.add(cInfo14);

        List<LibCollagePoint> lstCollagePoints15 = new ArrayList<LibCollagePoint>();
        lstCollagePoints15.add(initCollagePoint(2040, 1530, 2, 1));
        lstCollagePoints15.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints15.add(initCollagePoint(3060, 3060));
        lstCollagePoints15.add(initCollagePoint(2040, 3060, 2, 0));
        LibCollageInfo cInfo15 = new LibCollageInfo(lstCollagePoints15, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo3.add(cInfo15);

        resList.add(initAssetItem("g4_4",FitType.TITLE, "template/g4_4.png", lstCollageInfo3, i_RoundRadius,i,framewidth));
        i++;

        // g4_5 is four vertical strips 765 wide, a quarter of 3060, with the dividers at 765, 1530
        // and 2295 tagged hLineMode 1, 2 and 3.
        List<LibCollageInfo> lstCollageInfo4 = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints16 = new ArrayList<LibCollagePoint>();
        lstCollagePoints16.add(initCollagePoint(0, 0));
        lstCollagePoints16.add(initCollagePoint(765, 0, 1, 0));
        lstCollagePoints16.add(initCollagePoint(765, 3060, 1, 0));
        lstCollagePoints16.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo16 = new LibCollageInfo(lstCollagePoints16, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo4.add(cInfo16);

        List<LibCollagePoint> lstCollagePoints17 = new ArrayList<LibCollagePoint>();
        lstCollagePoints17.add(initCollagePoint(765, 0, 1, 0));
        lstCollagePoints17.add(initCollagePoint(1530, 0, 2, 0));
        lstCollagePoints17.add(initCollagePoint(1530, 3060, 2, 0));
        lstCollagePoints17.add(initCollagePoint(765, 3060, 1, 0));
        LibCollageInfo cInfo17 = new LibCollageInfo(lstCollagePoints17, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo4.add(cInfo17);

        List<LibCollagePoint> lstCollagePoints18 = new ArrayList<LibCollagePoint>();
        lstCollagePoints18.add(initCollagePoint(1530, 0, 2, 0));
        lstCollagePoints18.add(initCollagePoint(2295, 0, 3, 0));
        lstCollagePoints18.add(initCollagePoint(2295, 3060, 3, 0));
        lstCollagePoints18.add(initCollagePoint(1530, 3060, 2, 0));
        LibCollageInfo cInfo18 = new LibCollageInfo(lstCollagePoints18, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo4.add(cInfo18);

        List<LibCollagePoint> lstCollagePoints19 = new ArrayList<LibCollagePoint>();
        lstCollagePoints19.add(initCollagePoint(2295, 0, 3, 0));
        lstCollagePoints19.add(initCollagePoint(3060, 0));
        lstCollagePoints19.add(initCollagePoint(3060, 3060));
        lstCollagePoints19.add(initCollagePoint(2295, 3060, 3, 0));
        LibCollageInfo cInfo19 = new LibCollageInfo(lstCollagePoints19, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo4.add(cInfo19);

        resList.add(initAssetItem("g4_5",FitType.TITLE, "template/g4_5.png", lstCollageInfo4, i_RoundRadius,i,framewidth));
        i++;


        // g4_6 is four horizontal bands 765 high, with the dividers at y = 765, 1530 and 2295
        // tagged vLineMode 1, 2 and 3.
        List<LibCollageInfo> lstCollageInfo5 = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints20 = new ArrayList<LibCollagePoint>();
        lstCollagePoints20.add(initCollagePoint(0, 0));
        lstCollagePoints20.add(initCollagePoint(3060, 0));
        lstCollagePoints20.add(initCollagePoint(3060, 765, 0, 1));
        lstCollagePoints20.add(initCollagePoint(0, 765, 0, 1));
        LibCollageInfo cInfo20 = new LibCollageInfo(lstCollagePoints20, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo5.add(cInfo20);

        List<LibCollagePoint> lstCollagePoints21 = new ArrayList<LibCollagePoint>();
        lstCollagePoints21.add(initCollagePoint(0, 765, 0, 1));
        lstCollagePoints21.add(initCollagePoint(3060, 765, 0, 1));
        lstCollagePoints21.add(initCollagePoint(3060, 1530, 0, 2));
        lstCollagePoints21.add(initCollagePoint(0, 1530, 0, 2));
        LibCollageInfo cInfo21 = new LibCollageInfo(lstCollagePoints21, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo5.add(cInfo21);

        List<LibCollagePoint> lstCollagePoints22 = new ArrayList<LibCollagePoint>();
        lstCollagePoints22.add(initCollagePoint(0, 1530, 0, 2));
        lstCollagePoints22.add(initCollagePoint(3060, 1530, 0, 2));
        lstCollagePoints22.add(initCollagePoint(3060, 2295, 0, 3));
        lstCollagePoints22.add(initCollagePoint(0, 2295, 0, 3));
        LibCollageInfo cInfo22 = new LibCollageInfo(lstCollagePoints22, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo5.add(cInfo22);

        List<LibCollagePoint> lstCollagePoints23 = new ArrayList<LibCollagePoint>();
        lstCollagePoints23.add(initCollagePoint(0, 2295, 0, 3));
        lstCollagePoints23.add(initCollagePoint(3060, 2295, 0, 3));
        lstCollagePoints23.add(initCollagePoint(3060, 3060));
        lstCollagePoints23.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo23 = new LibCollageInfo(lstCollagePoints23, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo5.add(cInfo23);

        resList.add(initAssetItem("g4_6",FitType.TITLE, "template/g4_6.png", lstCollageInfo5, i_RoundRadius,i,framewidth));
        i++;


        // g4_11 divides the top half into three columns at x = 1020 and 2040 and leaves the bottom
        // half as one full-width cell. Cells are listed left to right across the top, then the
        // bottom.
        List<LibCollageInfo> lstCollageInfo6 = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints24 = new ArrayList<LibCollagePoint>();
        lstCollagePoints24.add(initCollagePoint(0, 0));
        lstCollagePoints24.add(initCollagePoint(1020, 0, 1, 0));
        lstCollagePoints24.add(initCollagePoint(1020, 1530, 1, 1));
        lstCollagePoints24.add(initCollagePoint(0, 1530, 0, 1));
        LibCollageInfo cInfo24 = new LibCollageInfo(lstCollagePoints24, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo6.add(cInfo24);

        List<LibCollagePoint> lstCollagePoints25 = new ArrayList<LibCollagePoint>();
        lstCollagePoints25.add(initCollagePoint(1020, 0, 1, 0));
        lstCollagePoints25.add(initCollagePoint(2040, 0, 2, 0));
        lstCollagePoints25.add(initCollagePoint(2040, 1530, 2, 1));
        lstCollagePoints25.add(initCollagePoint(1020, 1530, 1, 1));
        LibCollageInfo cInfo25 = new LibCollageInfo(lstCollagePoints25, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo6.add(cInfo25);

        List<LibCollagePoint> lstCollagePoints26 = new ArrayList<LibCollagePoint>();
        lstCollagePoints26.add(initCollagePoint(2040, 0, 2, 0));
        lstCollagePoints26.add(initCollagePoint(3060, 0));
        lstCollagePoints26.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints26.add(initCollagePoint(2040, 1530, 2, 1));
        LibCollageInfo cInfo26 = new LibCollageInfo(lstCollagePoints26, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo6.add(cInfo26);

        List<LibCollagePoint> lstCollagePoints27 = new ArrayList<LibCollagePoint>();
        lstCollagePoints27.add(initCollagePoint(0, 1530, 0, 1));
        lstCollagePoints27.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints27.add(initCollagePoint(3060, 3060));
        lstCollagePoints27.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo27 = new LibCollageInfo(lstCollagePoints27, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo6.add(cInfo27);

        resList.add(initAssetItem("g4_11",FitType.TITLE, "template/g4_11.png", lstCollageInfo6, i_RoundRadius,i,framewidth));
        i++;


        // g4_13 splits at the 40 and 60 percent points: 1224 is 3060 × 0.4 and 1836 is 3060 × 0.6.
        // The left column (x 0 to 1224) breaks at y = 1836 with vLineMode 1. The right column
        // breaks at y = 1224 with vLineMode 2, so the tag marks a particular line, not its
        // top-to-bottom order.
        List<LibCollageInfo> lstCollageInfo7 = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints28 = new ArrayList<LibCollagePoint>();
        lstCollagePoints28.add(initCollagePoint(0, 0));
        lstCollagePoints28.add(initCollagePoint(1224, 0, 1, 0));
        lstCollagePoints28.add(initCollagePoint(1224, 1836, 1, 1));
        lstCollagePoints28.add(initCollagePoint(0, 1836, 0, 1));
        LibCollageInfo cInfo28 = new LibCollageInfo(lstCollagePoints28, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo7.add(cInfo28);

        List<LibCollagePoint> lstCollagePoints29 = new ArrayList<LibCollagePoint>();
        lstCollagePoints29.add(initCollagePoint(1224, 0, 1, 0));
        lstCollagePoints29.add(initCollagePoint(3060, 0));
        lstCollagePoints29.add(initCollagePoint(3060, 1224, 0, 2));
        // The right column's split line at y = 1224 is vLineMode 2, distinct from the left
        // column's line at y = 1836, though it lies higher on the grid.
        lstCollagePoints29.add(initCollagePoint(1224, 1224, 1, 2));
        LibCollageInfo cInfo29 = new LibCollageInfo(lstCollagePoints29, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo7.add(cInfo29);

        List<LibCollagePoint> lstCollagePoints30 = new ArrayList<LibCollagePoint>();
        lstCollagePoints30.add(initCollagePoint(1224, 1224, 1, 2));
        lstCollagePoints30.add(initCollagePoint(3060, 1224, 0, 2));
        lstCollagePoints30.add(initCollagePoint(3060, 3060));
        lstCollagePoints30.add(initCollagePoint(1224, 3060, 1, 0));
        LibCollageInfo cInfo30 = new LibCollageInfo(lstCollagePoints30, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo7.add(cInfo30);

        List<LibCollagePoint> lstCollagePoints31 = new ArrayList<LibCollagePoint>();
        lstCollagePoints31.add(initCollagePoint(0, 1836, 0, 1));
        lstCollagePoints31.add(initCollagePoint(1224, 1836, 1, 1));
        lstCollagePoints31.add(initCollagePoint(1224, 3060, 1, 0));
        lstCollagePoints31.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo31 = new LibCollageInfo(lstCollagePoints31, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo7.add(cInfo31);

        resList.add(initAssetItem("g4_13",FitType.TITLE, "template/g4_13.png", lstCollageInfo7, i_RoundRadius,i,framewidth));
        i++;


        // g4_14 splits the top half at x = 1836 with hLineMode 1 and the bottom half at x = 1224
        // with hLineMode 2. The horizontal line at y = 1530 is vLineMode 1 throughout.
        List<LibCollageInfo> lstCollageInfo8 = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> lstCollagePoints32 = new ArrayList<LibCollagePoint>();
        lstCollagePoints32.add(initCollagePoint(0, 0));
        lstCollagePoints32.add(initCollagePoint(1836, 0, 1, 0));
        lstCollagePoints32.add(initCollagePoint(1836, 1530, 1, 1));
        lstCollagePoints32.add(initCollagePoint(0, 1530, 0, 1));
        LibCollageInfo cInfo32 = new LibCollageInfo(lstCollagePoints32, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo8.add(cInfo32);

        List<LibCollagePoint> lstCollagePoints33 = new ArrayList<LibCollagePoint>();
        lstCollagePoints33.add(initCollagePoint(1836, 0, 1, 0));
        lstCollagePoints33.add(initCollagePoint(3060, 0));
        lstCollagePoints33.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints33.add(initCollagePoint(1836, 1530, 1, 1));
        LibCollageInfo cInfo33 = new LibCollageInfo(lstCollagePoints33, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo8.add(cInfo33);

        List<LibCollagePoint> lstCollagePoints34 = new ArrayList<LibCollagePoint>();
        // The bottom-right cell starts at x = 1224 with hLineMode 2, the bottom row's own divider,
        // not at the top row's divider at x = 1836.
        lstCollagePoints34.add(initCollagePoint(1224, 1530, 2, 1));
        lstCollagePoints34.add(initCollagePoint(3060, 1530, 0, 1));
        lstCollagePoints34.add(initCollagePoint(3060, 3060));
        lstCollagePoints34.add(initCollagePoint(1224, 3060, 2, 0));
        LibCollageInfo cInfo34 = new LibCollageInfo(lstCollagePoints34, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo8.add(cInfo34);

        List<LibCollagePoint> lstCollagePoints35 = new ArrayList<LibCollagePoint>();
        lstCollagePoints35.add(initCollagePoint(0, 1530, 0, 1));
        lstCollagePoints35.add(initCollagePoint(1224, 1530, 2, 1));
        lstCollagePoints35.add(initCollagePoint(1224, 3060, 2, 0));
        lstCollagePoints35.add(initCollagePoint(0, 3060));
        LibCollageInfo cInfo35 = new LibCollageInfo(lstCollagePoints35, 10,mOutterFrameWidth, mInnerFrameWidth);
        lstCollageInfo8.add(cInfo35);

        resList.add(initAssetItem("g4_14",FitType.TITLE, "template/g4_14.png", lstCollageInfo8, i_RoundRadius,i,framewidth));
        // From a start of 0 this returns 8, the index of g4_14, since no increment follows the
        // last add.
        return i;
    }
    /**
     * Stores the given Point with per-axis LibCollagePointState values. It sets no line modes and
     * applies no scaling, unlike the int overloads below.
     */
    protected LibCollagePoint initCollagePoint(Point point, LibCollagePointState xState, LibCollagePointState yState)
    {
        LibCollagePoint cp = new LibCollagePoint();
        cp.setOriPoint(point);
        cp.setXState(xState);
        cp.setYState(yState);
        return cp;
    }

    /**
     * Same as the Point overload but builds a fresh android.graphics.Point from x and y. Callers
     * therefore do not share a Point instance between collage points.
     */
    protected LibCollagePoint initCollagePoint(int x, int y, LibCollagePointState xState, LibCollagePointState yState) {
        LibCollagePoint cp = new LibCollagePoint();
        Point point = new Point(x, y);
        cp.setOriPoint(point);
        cp.setXState(xState);
        cp.setYState(yState);
        return cp;
    }

    // Scales coordinates given on a 1024 grid up to the 3060 template space.
    protected LibCollagePoint initCollagePoint1024(int x, int y)
    {
        // 1024 × 2.9882812 comes to about 3059.99995, so after the rounding below a coordinate of
        // 1024 lands on 3060. For example, 512 gives about 1529.99997 and rounds to 1530, the grid
        // midpoint.
        float scale = 2.9882812f;
        LibCollagePoint cp = new LibCollagePoint();
        // Adding 0.5 before the int cast rounds non-negative products to the nearest integer. The
        // cast truncates toward zero, so this holds only for values of 0 or more.
        Point point = new Point((int)(x*scale + 0.5f), (int)(y*scale + 0.5f));
        cp.setOriPoint(point);
        return cp;
    }
    /**
     * The third argument is stored with sethLineMode and the fourth with setvLineMode. In the
     * layouts above, a non-zero third value tags a vertical divider and a non-zero fourth value
     * tags a horizontal one. With scale 1, a non-negative coordinate like 1530 becomes 1530.5 and
     * truncates back to 1530, so the point keeps its exact grid value.
     */
    public LibCollagePoint initCollagePoint(int x, int y, int hLineMode, int vLineMode) {
        float scale = 1;
        LibCollagePoint cp = new LibCollagePoint();
        Point point = new Point((int)(x*scale + 0.5f), (int)(y*scale + 0.5f));
        cp.setOriPoint(point);
        cp.setvLineMode(vLineMode);
        cp.sethLineMode(hLineMode);
        return cp;
    }
    /**
     * Sets only the position, with no line modes and no out-rect flag. The builders use it for
     * grid corners and for edge points that lie on no divider.
     */
    protected LibCollagePoint initCollagePoint(int x, int y)
    {
        float scale = 1;
        LibCollagePoint cp = new LibCollagePoint();
        Point point = new Point((int)(x*scale + 0.5f), (int)(y*scale + 0.5f));
        cp.setOriPoint(point);
        return cp;
    }
    /**
     * Applies the same 1024-to-3060 scaling as the two-argument initCollagePoint1024 and also
     * records whether the point lies on the outer rectangle's edge. It sets no line modes.
     */
    protected LibCollagePoint initCollagePoint1024(int x, int y, boolean isOutRectLinePoint)
    {
        float scale = 2.9882812f;
        LibCollagePoint cp = new LibCollagePoint();
        Point point = new Point((int)(x*scale + 0.5f), (int)(y*scale + 0.5f));
        cp.setIsOutRectLinePoint(isOutRectLinePoint);
        cp.setOriPoint(point);
        return cp;
    }
    /**
     * Unscaled version of the overload above. Non-negative coordinates pass through unchanged, and
     * only the out-rect flag is set alongside the position.
     */
    protected LibCollagePoint initCollagePoint(int x, int y, boolean isOutRectLinePoint)
    {
        float scale = 1;
        LibCollagePoint cp = new LibCollagePoint();
        Point point = new Point((int)(x*scale + 0.5f), (int)(y*scale + 0.5f));
        cp.setIsOutRectLinePoint(isOutRectLinePoint);
        cp.setOriPoint(point);
        return cp;
    }
}
