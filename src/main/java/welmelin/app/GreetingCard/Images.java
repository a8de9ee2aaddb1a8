/*
 * Static tables of drawable resource ids, filled once when the class is initialised and read by
 * index. Each frame table categoryN runs parallel to thumb_categoryN: the thumbnail at index i
 * stands for the full frame at the same index. Both arrays must therefore keep the same length and
 * order, and every pair shown here does. The cN fields point at the very same array objects as
 * their categoryN tables, not at copies, so a category counts as a photo frame only because a cN
 * name exists for it. The icon tables stand apart, one per sticker category, with no thumbnail
 * pairing; the fields are final but their elements are not, so a write through one name shows
 * through its alias.
 */
package welmelin.app.GreetingCard;

import welmelin.app.instantpurikura.R;

/**
 * Drawable ids for NewCard: category0..20 are the frames of each category (in the order of
 * NewCard's ALL_CATEGORY) and thumb_category0..20 their thumbnails, index by index; c1..c20
 * the frames that take a photo; icon0..15 the stickers of each icon category (R.array.icon).
 */
public class Images {
    // atwork
    public static final int[] category0 = { R.drawable.atwork1, R.drawable.atwork2,
            R.drawable.atwork3, R.drawable.atwork4 };
    /**
     * Four thumbnails for four frames, paired by position only. Index 0 here goes with
     * category0[0], which is atwork1, so the array index sits one below the number in the drawable
     * name. Adding a frame means appending to both arrays at the same position; appending to only
     * one leaves a thumbnail with no frame, or a frame with no thumbnail.
     */
    public static final int[] thumb_category0 = { R.drawable.atwork1_thumb,
            R.drawable.atwork2_thumb, R.drawable.atwork3_thumb, R.drawable.atwork4_thumb };
    // babycards
    public static final int[] category1 = { R.drawable.babycards0, R.drawable.babycards1,
            R.drawable.babycards2, R.drawable.babycards3 };
    /**
     * The babycards drawables count from 0, so the array index and the name suffix agree:
     * thumb_category1[3] is babycards3_thumb, the thumbnail of category1[3]. Both arrays hold four
     * entries, and category1 is also published as c1, so this set of frames takes a photo.
     */
    public static final int[] thumb_category1 = { R.drawable.babycards0_thumb,
            R.drawable.babycards1_thumb, R.drawable.babycards2_thumb, R.drawable.babycards3_thumb };
    // birthday
    public static final int[] category2 = { R.drawable.birthday0, R.drawable.birthday1,
            R.drawable.birthday2, R.drawable.birthday3, R.drawable.birthday4, R.drawable.birthday5,
            R.drawable.birthday6, R.drawable.birthday7, R.drawable.birthday8 };
    /**
     * Nine entries, indices 0 to 8, each matching the suffix of its name. A pick at index 8 in
     * this table maps to birthday8 in category2. This category has no cN alias, so its frames are
     * not among the ones that take a photo.
     */
    public static final int[] thumb_category2 = { R.drawable.birthday0_thumb,
            R.drawable.birthday1_thumb, R.drawable.birthday2_thumb, R.drawable.birthday3_thumb,
            R.drawable.birthday4_thumb, R.drawable.birthday5_thumb, R.drawable.birthday6_thumb,
            R.drawable.birthday7_thumb, R.drawable.birthday8_thumb };
    // christmas
    public static final int[] category3 = { R.drawable.christmas1, R.drawable.christmas2,
            R.drawable.christmas3, R.drawable.christmas4, R.drawable.christmas5,
            R.drawable.christmas6, R.drawable.christmas7, R.drawable.christmas8,
            R.drawable.christmas9, R.drawable.christmas10, R.drawable.christmas11,
            R.drawable.christmas12, R.drawable.christmas13, R.drawable.christmas14,
            R.drawable.christmas15, R.drawable.christmas16, R.drawable.christmas17,
            R.drawable.christmas18, R.drawable.christmas19, R.drawable.christmas20,
            R.drawable.christmas21, R.drawable.christmas22, R.drawable.christmas23,
            R.drawable.christmas24, R.drawable.christmas25, R.drawable.christmas26 };
    /**
     * These thumbnail names use the thump_ prefix rather than the _thumb suffix of most other
     * tables, so a search for _thumb will not find them; the pairing still works purely by index.
     * There are 26 entries, from thump_christmas1 at index 0 to thump_christmas26 at index 25,
     * matching category3 one for one; category3 is also c3.
     */
    public static final int[] thumb_category3 = { R.drawable.thump_christmas1,
            R.drawable.thump_christmas2, R.drawable.thump_christmas3, R.drawable.thump_christmas4,
            R.drawable.thump_christmas5, R.drawable.thump_christmas6, R.drawable.thump_christmas7,
            R.drawable.thump_christmas8, R.drawable.thump_christmas9, R.drawable.thump_christmas10,
            R.drawable.thump_christmas11, R.drawable.thump_christmas12,
            R.drawable.thump_christmas13, R.drawable.thump_christmas14,
            R.drawable.thump_christmas15, R.drawable.thump_christmas16,
            R.drawable.thump_christmas17, R.drawable.thump_christmas18,
            R.drawable.thump_christmas19, R.drawable.thump_christmas20,
            R.drawable.thump_christmas21, R.drawable.thump_christmas22,
            R.drawable.thump_christmas23, R.drawable.thump_christmas24,
            R.drawable.thump_christmas25, R.drawable.thump_christmas26 };
    // congratulation
    public static final int[] category4 = { R.drawable.congratulation0, R.drawable.congratulation1,
            R.drawable.congratulation2, R.drawable.congratulation3, R.drawable.congratulation4 };
    /**
     * Five entries in each array. The congratulation names count from 0, so index and suffix
     * agree: index 4 is congratulation4, and its thumbnail is congratulation4_thumb. The category
     * has no cN alias.
     */
    public static final int[] thumb_category4 = { R.drawable.congratulation0_thumb,
            R.drawable.congratulation1_thumb, R.drawable.congratulation2_thumb,
            R.drawable.congratulation3_thumb, R.drawable.congratulation4_thumb };
    // frame
    public static final int[] category5 = { R.drawable.frame0, R.drawable.frame1, R.drawable.frame2,
            R.drawable.frame3, R.drawable.frame4 };
    /**
     * Five frames, indices 0 to 4, with the suffix equal to the index. category5 is also reachable
     * as c5, the same array object, so an edit to category5 reaches the photo set with no extra
     * step.
     */
    public static final int[] thumb_category5 = { R.drawable.frame0_thumb, R.drawable.frame1_thumb,
            R.drawable.frame2_thumb, R.drawable.frame3_thumb, R.drawable.frame4_thumb };
    // friendship
    public static final int[] category6 = { R.drawable.friendship0, R.drawable.friendship1,
            R.drawable.friendship2, R.drawable.friendship3, R.drawable.friendship4 };
    /**
     * Five friendship pairs, with the suffix equal to the index in both arrays. There is no cN
     * alias for category6.
     */
    public static final int[] thumb_category6 = { R.drawable.friendship0_thumb,
            R.drawable.friendship1_thumb, R.drawable.friendship2_thumb,
            R.drawable.friendship3_thumb, R.drawable.friendship4_thumb };
    // getwell
    public static final int[] category7 = { R.drawable.getwell0, R.drawable.getwell1,
            R.drawable.getwell2, R.drawable.getwell3, R.drawable.getwell4 };
    /**
     * Five getwell pairs, with the suffix equal to the index. Pairing is by position alone, so
     * reordering one of the two arrays without the other would show a thumbnail that opens a
     * different frame.
     */
    public static final int[] thumb_category7 = { R.drawable.getwell0_thumb,
            R.drawable.getwell1_thumb, R.drawable.getwell2_thumb, R.drawable.getwell3_thumb,
            R.drawable.getwell4_thumb };
    // halloween
    public static final int[] category8 = { R.drawable.halloween0, R.drawable.halloween1,
            R.drawable.halloween2, R.drawable.halloween3, R.drawable.halloween4 };
    /**
     * Five halloween pairs, indices 0 to 4, with the suffix equal to the index. No cN alias exists
     * for category8.
     */
    public static final int[] thumb_category8 = { R.drawable.halloween0_thumb,
            R.drawable.halloween1_thumb, R.drawable.halloween2_thumb, R.drawable.halloween3_thumb,
            R.drawable.halloween4_thumb };
    // hanukkah
    public static final int[] category9 = { R.drawable.hanukkah1, R.drawable.hanukkah2,
            R.drawable.hanukkah3, R.drawable.hanukkah4, R.drawable.hanukkah5, R.drawable.hanukkah6,
            R.drawable.hanukkah7, R.drawable.hanukkah8, R.drawable.hanukkah9, R.drawable.hanukkah10,
            R.drawable.hanukkah11, R.drawable.hanukkah12, R.drawable.hanukkah13,
            R.drawable.hanukkah14, R.drawable.hanukkah15 };
    /**
     * The hanukkah names count from 1, like atwork, christmas and valentine. Both arrays have
     * fifteen entries, so index 14 is hanukkah15 and hanukkah15_thumb. No cN alias exists for
     * category9.
     */
    public static final int[] thumb_category9 = { R.drawable.hanukkah1_thumb,
            R.drawable.hanukkah2_thumb, R.drawable.hanukkah3_thumb, R.drawable.hanukkah4_thumb,
            R.drawable.hanukkah5_thumb, R.drawable.hanukkah6_thumb, R.drawable.hanukkah7_thumb,
            R.drawable.hanukkah8_thumb, R.drawable.hanukkah9_thumb, R.drawable.hanukkah10_thumb,
            R.drawable.hanukkah11_thumb, R.drawable.hanukkah12_thumb, R.drawable.hanukkah13_thumb,
            R.drawable.hanukkah14_thumb, R.drawable.hanukkah15_thumb };
    // invitation
    public static final int[] category10 = { R.drawable.invitation0, R.drawable.invitation1,
            R.drawable.invitation2, R.drawable.invitation3, R.drawable.invitation4,
            R.drawable.invitation5 };
    /**
     * Six invitation pairs, indices 0 to 5; index 5 is invitation5 and invitation5_thumb.
     * category10 has no photo alias.
     */
    public static final int[] thumb_category10 = { R.drawable.invitation0_thumb,
            R.drawable.invitation1_thumb, R.drawable.invitation2_thumb,
            R.drawable.invitation3_thumb, R.drawable.invitation4_thumb,
            R.drawable.invitation5_thumb };
    // love
    public static final int[] category11 = { R.drawable.love0, R.drawable.love1, R.drawable.love2,
            R.drawable.love3, R.drawable.love4, R.drawable.love5 };
    /**
     * Six love pairs, with the suffix equal to the index: love0 to love5 beside love0_thumb to
     * love5_thumb. category11 has no cN alias.
     */
    public static final int[] thumb_category11 = { R.drawable.love0_thumb, R.drawable.love1_thumb,
            R.drawable.love2_thumb, R.drawable.love3_thumb, R.drawable.love4_thumb,
            R.drawable.love5_thumb };
    // miscellaneous
    public static final int[] category12 = { R.drawable.miscellaneous0, R.drawable.miscellaneous1,
            R.drawable.miscellaneous2, R.drawable.miscellaneous3, R.drawable.miscellaneous4,
            R.drawable.miscellaneous5, R.drawable.miscellaneous6 };
    /**
     * Seven miscellaneous pairs, indices 0 to 6. category12 is also c12, so these frames take a
     * photo; the thumbnails are not aliased, and only the frame table is shared.
     */
    public static final int[] thumb_category12 = { R.drawable.miscellaneous0_thumb,
            R.drawable.miscellaneous1_thumb, R.drawable.miscellaneous2_thumb,
            R.drawable.miscellaneous3_thumb, R.drawable.miscellaneous4_thumb,
            R.drawable.miscellaneous5_thumb, R.drawable.miscellaneous6_thumb };
    // newyear
    public static final int[] category13 = { R.drawable.newyear0, R.drawable.newyear1,
            R.drawable.newyear2, R.drawable.newyear3, R.drawable.newyear4, R.drawable.newyear5,
            R.drawable.newyear6, R.drawable.newyear7 };
    /**
     * Eight newyear pairs, indices 0 to 7, with the suffix equal to the index. category13 is
     * shared as c13.
     */
    public static final int[] thumb_category13 = { R.drawable.newyear0_thumb,
            R.drawable.newyear1_thumb, R.drawable.newyear2_thumb, R.drawable.newyear3_thumb,
            R.drawable.newyear4_thumb, R.drawable.newyear5_thumb, R.drawable.newyear6_thumb,
            R.drawable.newyear7_thumb };
    // parents
    public static final int[] category14 = { R.drawable.parents0, R.drawable.parents1,
            R.drawable.parents2, R.drawable.parents3, R.drawable.parents4 };
    /**
     * Five parents pairs, with the suffix equal to the index. category14 is shared as c14, so
     * growing it grows the photo set too.
     */
    public static final int[] thumb_category14 = { R.drawable.parents0_thumb,
            R.drawable.parents1_thumb, R.drawable.parents2_thumb, R.drawable.parents3_thumb,
            R.drawable.parents4_thumb };
    // religiousdays
    public static final int[] category15 = { R.drawable.religiousdays0, R.drawable.religiousdays1,
            R.drawable.religiousdays2, R.drawable.religiousdays3, R.drawable.religiousdays4,
            R.drawable.religiousdays5, R.drawable.religiousdays6, R.drawable.religiousdays7,
            R.drawable.religiousdays8 };
    /**
     * Nine religiousdays pairs, indices 0 to 8, with the suffix equal to the index. category15 has
     * no cN alias.
     */
    public static final int[] thumb_category15 = { R.drawable.religiousdays0_thumb,
            R.drawable.religiousdays1_thumb, R.drawable.religiousdays2_thumb,
            R.drawable.religiousdays3_thumb, R.drawable.religiousdays4_thumb,
            R.drawable.religiousdays5_thumb, R.drawable.religiousdays6_thumb,
            R.drawable.religiousdays7_thumb, R.drawable.religiousdays8_thumb };
    // sorry
    public static final int[] category16 = { R.drawable.sorry0, R.drawable.sorry1,
            R.drawable.sorry2, R.drawable.sorry3, R.drawable.sorry4 };
    /**
     * Five sorry pairs, with the suffix equal to the index; category16 has no cN alias.
     */
    public static final int[] thumb_category16 = { R.drawable.sorry0_thumb, R.drawable.sorry1_thumb,
            R.drawable.sorry2_thumb, R.drawable.sorry3_thumb, R.drawable.sorry4_thumb };
    // stpatricksday
    public static final int[] category17 = { R.drawable.stpatricksday0, R.drawable.stpatricksday1,
            R.drawable.stpatricksday2, R.drawable.stpatricksday3, R.drawable.stpatricksday4,
            R.drawable.stpatricksday5 };
    /**
     * Six stpatricksday pairs, indices 0 to 5, with the suffix equal to the index. category17 is
     * shared as c17.
     */
    public static final int[] thumb_category17 = { R.drawable.stpatricksday0_thumb,
            R.drawable.stpatricksday1_thumb, R.drawable.stpatricksday2_thumb,
            R.drawable.stpatricksday3_thumb, R.drawable.stpatricksday4_thumb,
            R.drawable.stpatricksday5_thumb };
    // thanksgiving
    public static final int[] category18 = { R.drawable.thanksgiving0, R.drawable.thanksgiving1,
            R.drawable.thanksgiving2, R.drawable.thanksgiving3, R.drawable.thanksgiving4 };
    /**
     * Five thanksgiving pairs, with the suffix equal to the index. category18 has no cN alias.
     */
    public static final int[] thumb_category18 = { R.drawable.thanksgiving0_thumb,
            R.drawable.thanksgiving1_thumb, R.drawable.thanksgiving2_thumb,
            R.drawable.thanksgiving3_thumb, R.drawable.thanksgiving4_thumb };
    // thankyou
    public static final int[] category19 = { R.drawable.thankyou0, R.drawable.thankyou1,
            R.drawable.thankyou2, R.drawable.thankyou3, R.drawable.thankyou4 };
    /**
     * Five thankyou pairs, with the suffix equal to the index. category19 has no cN alias, so,
     * like thanksgiving, it stays out of the photo set.
     */
    public static final int[] thumb_category19 = { R.drawable.thankyou0_thumb,
            R.drawable.thankyou1_thumb, R.drawable.thankyou2_thumb, R.drawable.thankyou3_thumb,
            R.drawable.thankyou4_thumb };
    // valentine
    public static final int[] category20 = { R.drawable.valentine1, R.drawable.valentine2,
            R.drawable.valentine3, R.drawable.valentine4, R.drawable.valentine5,
            R.drawable.valentine6, R.drawable.valentine7, R.drawable.valentine8,
            R.drawable.valentine9, R.drawable.valentine10, R.drawable.valentine11,
            R.drawable.valentine12, R.drawable.valentine13, R.drawable.valentine14,
            R.drawable.valentine15, R.drawable.valentine16, R.drawable.valentine17,
            R.drawable.valentine18, R.drawable.valentine19, R.drawable.valentine20,
            R.drawable.valentine21, R.drawable.valentine22, R.drawable.valentine23,
            R.drawable.valentine24, R.drawable.valentine25, R.drawable.valentine26,
            R.drawable.valentine27, R.drawable.valentine28, R.drawable.valentine29,
            R.drawable.valentine30, R.drawable.valentine31 };
    /**
     * Like the christmas table, these thumbnails use the thump_ prefix. There are 31 entries, the
     * largest frame table; index 30 is thump_valentine31, which pairs with valentine31 in
     * category20. category20 is also c20.
     */
    public static final int[] thumb_category20 = { R.drawable.thump_valentine1,
            R.drawable.thump_valentine2, R.drawable.thump_valentine3, R.drawable.thump_valentine4,
            R.drawable.thump_valentine5, R.drawable.thump_valentine6, R.drawable.thump_valentine7,
            R.drawable.thump_valentine8, R.drawable.thump_valentine9, R.drawable.thump_valentine10,
            R.drawable.thump_valentine11, R.drawable.thump_valentine12,
            R.drawable.thump_valentine13, R.drawable.thump_valentine14,
            R.drawable.thump_valentine15, R.drawable.thump_valentine16,
            R.drawable.thump_valentine17, R.drawable.thump_valentine18,
            R.drawable.thump_valentine19, R.drawable.thump_valentine20,
            R.drawable.thump_valentine21, R.drawable.thump_valentine22,
            R.drawable.thump_valentine23, R.drawable.thump_valentine24,
            R.drawable.thump_valentine25, R.drawable.thump_valentine26,
            R.drawable.thump_valentine27, R.drawable.thump_valentine28,
            R.drawable.thump_valentine29, R.drawable.thump_valentine30,
            R.drawable.thump_valentine31 };

    // frames with a photo window (the take-picture button shows for them)
    public static final int[] c1 = category1;
    /**
     * The same object as category3, not a copy, because assigning an array field copies only the
     * reference; Images.c3 == Images.category3 holds, and a length check on either gives 26.
     */
    public static final int[] c3 = category3;
    /**
     * The same array as category5, five frames.
     */
    public static final int[] c5 = category5;
    /**
     * The same array as category12, seven frames.
     */
    public static final int[] c12 = category12;
    /**
     * The same array as category13, eight frames.
     */
    public static final int[] c13 = category13;
    /**
     * The same array as category14, five frames.
     */
    public static final int[] c14 = category14;
    /**
     * The same array as category17, six frames.
     */
    public static final int[] c17 = category17;
    /**
     * The last of the eight aliases, the same array as category20 with 31 frames. The aliased
     * indices are 1, 3, 5, 12, 13, 14, 17 and 20; the other thirteen categories among 0 to 20 have
     * no cN field at all.
     */
    public static final int[] c20 = category20;

    // animals
    public static final int[] icon0 = { R.drawable.animals1, R.drawable.animals2,
            R.drawable.animals3, R.drawable.animals4, R.drawable.animals5, R.drawable.animals6,
            R.drawable.animals7, R.drawable.animals8, R.drawable.animals9, R.drawable.animals10,
            R.drawable.animals11, R.drawable.animals12, R.drawable.animals13, R.drawable.animals14,
            R.drawable.animals15, R.drawable.animals16, R.drawable.animals17, R.drawable.animals18,
            R.drawable.animals19, R.drawable.animals20, R.drawable.animals21, R.drawable.animals22,
            R.drawable.animals23, R.drawable.animals24, R.drawable.animals25, R.drawable.animals26,
            R.drawable.animals27, R.drawable.animals28, R.drawable.animals29, R.drawable.animals30,
            R.drawable.animals31, R.drawable.animals32, R.drawable.animals33, R.drawable.animals34,
            R.drawable.animals35, R.drawable.animals36, R.drawable.animals37, R.drawable.animals38,
            R.drawable.animals39, R.drawable.animals40, R.drawable.animals41, R.drawable.animals42,
            R.drawable.animals43, R.drawable.animals44, R.drawable.animals45, R.drawable.animals46,
            R.drawable.animals47, R.drawable.animals48, R.drawable.animals49, R.drawable.animals50,
            R.drawable.animals51 };
    // avatars
    public static final int[] icon1 = { R.drawable.avatars1, R.drawable.avatars2,
            R.drawable.avatars3, R.drawable.avatars4, R.drawable.avatars5, R.drawable.avatars6,
            R.drawable.avatars7, R.drawable.avatars8, R.drawable.avatars9, R.drawable.avatars10,
            R.drawable.avatars11, R.drawable.avatars12, R.drawable.avatars13, R.drawable.avatars14,
            R.drawable.avatars15, R.drawable.avatars16, R.drawable.avatars17, R.drawable.avatars18,
            R.drawable.avatars19, R.drawable.avatars20, R.drawable.avatars21, R.drawable.avatars22,
            R.drawable.avatars23, R.drawable.avatars24, R.drawable.avatars25, R.drawable.avatars26,
            R.drawable.avatars27, R.drawable.avatars28, R.drawable.avatars29, R.drawable.avatars30,
            R.drawable.avatars31, R.drawable.avatars32, R.drawable.avatars33, R.drawable.avatars34,
            R.drawable.avatars35, R.drawable.avatars36, R.drawable.avatars37, R.drawable.avatars38,
            R.drawable.avatars39, R.drawable.avatars40, R.drawable.avatars41, R.drawable.avatars42,
            R.drawable.avatars43, R.drawable.avatars44, R.drawable.avatars45, R.drawable.avatars46,
            R.drawable.avatars47, R.drawable.avatars48, R.drawable.avatars49, R.drawable.avatars50,
            R.drawable.avatars51, R.drawable.avatars52, R.drawable.avatars53, R.drawable.avatars54,
            R.drawable.avatars55, R.drawable.avatars56, R.drawable.avatars57, R.drawable.avatars58,
            R.drawable.avatars59, R.drawable.avatars60, R.drawable.avatars61, R.drawable.avatars62,
            R.drawable.avatars63, R.drawable.avatars64, R.drawable.avatars65, R.drawable.avatars66,
            R.drawable.avatars67, R.drawable.avatars68, R.drawable.avatars69, R.drawable.avatars70,
            R.drawable.avatars71, R.drawable.avatars72, R.drawable.avatars73, R.drawable.avatars74,
            R.drawable.avatars75, R.drawable.avatars76, R.drawable.avatars77, R.drawable.avatars78,
            R.drawable.avatars79, R.drawable.avatars80, R.drawable.avatars81,
            R.drawable.avatars82 };
    // expression
    public static final int[] icon2 = { R.drawable.expression1, R.drawable.expression2,
            R.drawable.expression3, R.drawable.expression4, R.drawable.expression5,
            R.drawable.expression6, R.drawable.expression7, R.drawable.expression8,
            R.drawable.expression9, R.drawable.expression10, R.drawable.expression11,
            R.drawable.expression12, R.drawable.expression13, R.drawable.expression14,
            R.drawable.expression15, R.drawable.expression16 };
    // flowers
    public static final int[] icon3 = { R.drawable.flowers1, R.drawable.flowers2,
            R.drawable.flowers3, R.drawable.flowers4, R.drawable.flowers5, R.drawable.flowers6,
            R.drawable.flowers7, R.drawable.flowers8, R.drawable.flowers9, R.drawable.flowers10,
            R.drawable.flowers11, R.drawable.flowers12, R.drawable.flowers13, R.drawable.flowers14,
            R.drawable.flowers15, R.drawable.flowers16, R.drawable.flowers17, R.drawable.flowers18,
            R.drawable.flowers19, R.drawable.flowers20, R.drawable.flowers21, R.drawable.flowers22,
            R.drawable.flowers23, R.drawable.flowers24, R.drawable.flowers25, R.drawable.flowers26,
            R.drawable.flowers27, R.drawable.flowers28, R.drawable.flowers29, R.drawable.flowers30,
            R.drawable.flowers31, R.drawable.flowers33, R.drawable.flowers34, R.drawable.flowers35,
            R.drawable.flowers36, R.drawable.flowers37, R.drawable.flowers38, R.drawable.flowers39,
            R.drawable.flowers40, R.drawable.flowers41, R.drawable.flowers42, R.drawable.flowers43,
            R.drawable.flowers44, R.drawable.flowers45, R.drawable.flowers46, R.drawable.flowers47,
            R.drawable.flowers48, R.drawable.flowers49 };
    // fruit
    public static final int[] icon4 = { R.drawable.fruit1, R.drawable.fruit2, R.drawable.fruit3,
            R.drawable.fruit4, R.drawable.fruit5, R.drawable.fruit6, R.drawable.fruit7,
            R.drawable.fruit8, R.drawable.fruit9, R.drawable.fruit10, R.drawable.fruit11,
            R.drawable.fruit12, R.drawable.fruit13, R.drawable.fruit14, R.drawable.fruit15,
            R.drawable.fruit16, R.drawable.fruit17, R.drawable.fruit18, R.drawable.fruit19,
            R.drawable.fruit20, R.drawable.fruit21, R.drawable.fruit22, R.drawable.fruit23,
            R.drawable.fruit24 };
    // hands
    public static final int[] icon5 = { R.drawable.hands0, R.drawable.hands1, R.drawable.hands2,
            R.drawable.hands3, R.drawable.hands4, R.drawable.hands5, R.drawable.hands6,
            R.drawable.hands7 };
    // hearts
    public static final int[] icon6 = { R.drawable.hearts1, R.drawable.hearts2, R.drawable.hearts3,
            R.drawable.hearts4, R.drawable.hearts5, R.drawable.hearts6, R.drawable.hearts7,
            R.drawable.hearts8, R.drawable.hearts9 };
    // jungle
    public static final int[] icon7 = { R.drawable.jungle1, R.drawable.jungle2, R.drawable.jungle3,
            R.drawable.jungle4, R.drawable.jungle5, R.drawable.jungle6, R.drawable.jungle7,
            R.drawable.jungle8, R.drawable.jungle9, R.drawable.jungle10, R.drawable.jungle11,
            R.drawable.jungle12, R.drawable.jungle13, R.drawable.jungle14 };
    // oceans
    public static final int[] icon8 = { R.drawable.oceans1, R.drawable.oceans2, R.drawable.oceans3,
            R.drawable.oceans4, R.drawable.oceans5, R.drawable.oceans6, R.drawable.oceans7,
            R.drawable.oceans8, R.drawable.oceans9, R.drawable.oceans10, R.drawable.oceans11,
            R.drawable.oceans12, R.drawable.oceans13, R.drawable.oceans14, R.drawable.oceans15,
            R.drawable.oceans16, R.drawable.oceans17, R.drawable.oceans18 };
    // phrases
    public static final int[] icon9 = { R.drawable.phrases1, R.drawable.phrases2,
            R.drawable.phrases3, R.drawable.phrases4, R.drawable.phrases5, R.drawable.phrases6,
            R.drawable.phrases7, R.drawable.phrases8, R.drawable.phrases9, R.drawable.phrases10,
            R.drawable.phrases11, R.drawable.phrases12, R.drawable.phrases13 };
    // signs
    public static final int[] icon10 = { R.drawable.signs1, R.drawable.signs2, R.drawable.signs3,
            R.drawable.signs4, R.drawable.signs5, R.drawable.signs6, R.drawable.signs7,
            R.drawable.signs8 };
    // sparkles
    public static final int[] icon11 = { R.drawable.sparkles1, R.drawable.sparkles2,
            R.drawable.sparkles3, R.drawable.sparkles4, R.drawable.sparkles5, R.drawable.sparkles6,
            R.drawable.sparkles7, R.drawable.sparkles8, R.drawable.sparkles9, R.drawable.sparkles10,
            R.drawable.sparkles11, R.drawable.sparkles12, R.drawable.sparkles13,
            R.drawable.sparkles14, R.drawable.sparkles15, R.drawable.sparkles16,
            R.drawable.sparkles17, R.drawable.sparkles18, R.drawable.sparkles19,
            R.drawable.sparkles20 };
    // sports
    public static final int[] icon12 = { R.drawable.sports1, R.drawable.sports2, R.drawable.sports3,
            R.drawable.sports4, R.drawable.sports5, R.drawable.sports6, R.drawable.sports7,
            R.drawable.sports8, R.drawable.sports9, R.drawable.sports10, R.drawable.sports11,
            R.drawable.sports12 };
    // stars
    public static final int[] icon13 = { R.drawable.stars1, R.drawable.stars2, R.drawable.stars3,
            R.drawable.stars4, R.drawable.stars5, R.drawable.stars6, R.drawable.stars7,
            R.drawable.stars8, R.drawable.stars9, R.drawable.stars10 };
    // vehicles
    public static final int[] icon14 = { R.drawable.vehicles1, R.drawable.vehicles2,
            R.drawable.vehicles3, R.drawable.vehicles4, R.drawable.vehicles5, R.drawable.vehicles6,
            R.drawable.vehicles7, R.drawable.vehicles8, R.drawable.vehicles9, R.drawable.vehicles10,
            R.drawable.vehicles11, R.drawable.vehicles12, R.drawable.vehicles13,
            R.drawable.vehicles14, R.drawable.vehicles15, R.drawable.vehicles16,
            R.drawable.vehicles17, R.drawable.vehicles18, R.drawable.vehicles19,
            R.drawable.vehicles20, R.drawable.vehicles21, R.drawable.vehicles22,
            R.drawable.vehicles23, R.drawable.vehicles24 };
    // yahoos
    public static final int[] icon15 = { R.drawable.yahoos0, R.drawable.yahoos1, R.drawable.yahoos2,
            R.drawable.yahoos3, R.drawable.yahoos4, R.drawable.yahoos5, R.drawable.yahoos6,
            R.drawable.yahoos7, R.drawable.yahoos8, R.drawable.yahoos9, R.drawable.yahoos10,
            R.drawable.yahoos11, R.drawable.yahoos12, R.drawable.yahoos13, R.drawable.yahoos14,
            R.drawable.yahoos15, R.drawable.yahoos16, R.drawable.yahoos17, R.drawable.yahoos18,
            R.drawable.yahoos19, R.drawable.yahoos20, R.drawable.yahoos21, R.drawable.yahoos22,
            R.drawable.yahoos23, R.drawable.yahoos24, R.drawable.yahoos25, R.drawable.yahoos26,
            R.drawable.yahoos27, R.drawable.yahoos28, R.drawable.yahoos29, R.drawable.yahoos30,
            R.drawable.yahoos31, R.drawable.yahoos32, R.drawable.yahoos33, R.drawable.yahoos34,
            R.drawable.yahoos35, R.drawable.yahoos36, R.drawable.yahoos37, R.drawable.yahoos38,
            R.drawable.yahoos39, R.drawable.yahoos40, R.drawable.yahoos41, R.drawable.yahoos42,
            R.drawable.yahoos43, R.drawable.yahoos44, R.drawable.yahoos45, R.drawable.yahoos46,
            R.drawable.yahoos47, R.drawable.yahoos48, R.drawable.yahoos49, R.drawable.yahoos50,
            R.drawable.yahoos51, R.drawable.yahoos52, R.drawable.yahoos53, R.drawable.yahoos54,
            R.drawable.yahoos55, R.drawable.yahoos56, R.drawable.yahoos57, R.drawable.yahoos58,
            R.drawable.yahoos59 };
}
