/*
 * Maps this app's data-binding layouts to their binding classes and maps binding variable ids to
 * their names. A static table turns a layout resource id into a small local code from 1 to 44;
 * getDataBinder switches on that code, checks the root view's tag string and builds the matching
 * binding, or returns null for ids the table does not hold. getLayoutId runs the other way, from a
 * tag string to the resource id. convertBrIdToString reads a separate table of 18 variable names.
 * All the tables are filled once in static initializers and only read after that, and
 * collectDependencies names one further mapper from the base adapters library.
 */
package com.vellatra.learn;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.databinding.ActivityLearnDetailBindingImpl;
import com.vellatra.learn.databinding.FragmentNoticeDetailBindingImpl;
import com.vellatra.learn.databinding.FragmentReadBookBindingImpl;
import com.vellatra.learn.databinding.LayoutBookItemBindingImpl;
import com.vellatra.learn.databinding.LayoutBookMenuItemBindingImpl;
import com.vellatra.learn.databinding.LayoutClassItemBindingImpl;
import com.vellatra.learn.databinding.LayoutDictionaryHistoryItemBindingImpl;
import com.vellatra.learn.databinding.LayoutEditQuestionnaireItemBindingImpl;
import com.vellatra.learn.databinding.LayoutImageIntegralItemBindingImpl;
import com.vellatra.learn.databinding.LayoutImageSelectItemBindingImpl;
import com.vellatra.learn.databinding.LayoutIntegralDetailItemBindingImpl;
import com.vellatra.learn.databinding.LayoutIntegralRecordItemBindingImpl;
import com.vellatra.learn.databinding.LayoutIntegralShopItemBindingImpl;
import com.vellatra.learn.databinding.LayoutItemBottomHelpBindingImpl;
import com.vellatra.learn.databinding.LayoutLearnHistoryItemBindingImpl;
import com.vellatra.learn.databinding.LayoutLearnLostItemBindingImpl;
import com.vellatra.learn.databinding.LayoutLearnResultItemBindingImpl;
import com.vellatra.learn.databinding.LayoutLearnVideoCommentBindingImpl;
import com.vellatra.learn.databinding.LayoutLearnVideoItemBindingImpl;
import com.vellatra.learn.databinding.LayoutMainItemBindingImpl;
import com.vellatra.learn.databinding.LayoutMainLikeItemBindingImpl;
import com.vellatra.learn.databinding.LayoutMainListBindingImpl;
import com.vellatra.learn.databinding.LayoutMyBookItemBindingImpl;
import com.vellatra.learn.databinding.LayoutNoticeImageItemBindingImpl;
import com.vellatra.learn.databinding.LayoutNoticeItemBindingImpl;
import com.vellatra.learn.databinding.LayoutNotifyItemBindingImpl;
import com.vellatra.learn.databinding.LayoutNotifyMessageItemBindingImpl;
import com.vellatra.learn.databinding.LayoutNotifyNoticeItemBindingImpl;
import com.vellatra.learn.databinding.LayoutPeopleItemBindingImpl;
import com.vellatra.learn.databinding.LayoutPoetryListBindingImpl;
import com.vellatra.learn.databinding.LayoutPoetrySearchItemBindingImpl;
import com.vellatra.learn.databinding.LayoutPreviewItemBindingImpl;
import com.vellatra.learn.databinding.LayoutQuestionAddItemBindingImpl;
import com.vellatra.learn.databinding.LayoutQuestionCenterItemBindingImpl;
import com.vellatra.learn.databinding.LayoutQuestionDetailItemBindingImpl;
import com.vellatra.learn.databinding.LayoutQuestionItemBindingImpl;
import com.vellatra.learn.databinding.LayoutQuestionRecordItemBindingImpl;
import com.vellatra.learn.databinding.LayoutQuestionStudentDetailItemBindingImpl;
import com.vellatra.learn.databinding.LayoutQuestionStudentItemBindingImpl;
import com.vellatra.learn.databinding.LayoutQuestionnaireItemBindingImpl;
import com.vellatra.learn.databinding.LayoutStatisticsItemBindingImpl;
import com.vellatra.learn.databinding.LayoutStudentItemBindingImpl;
import com.vellatra.learn.databinding.LayoutTranslateHistoryItemBindingImpl;
import com.vellatra.learn.databinding.ViewEditAddBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of the data-binding runtime's DataBinderMapper. It holds no instance state, so every
 * instance answers the same way; all lookups go through the static tables below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout codes start at 1, not 0. SparseIntArray.get returns 0 for a missing key, so 0
   * must stay free to mean "not one of this mapper's layouts".
   */
  private static final int LAYOUT_ACTIVITYLEARNDETAIL = 1;

  private static final int LAYOUT_FRAGMENTNOTICEDETAIL = 2;

  private static final int LAYOUT_FRAGMENTREADBOOK = 3;

  private static final int LAYOUT_LAYOUTBOOKITEM = 4;

  private static final int LAYOUT_LAYOUTBOOKMENUITEM = 5;

  private static final int LAYOUT_LAYOUTCLASSITEM = 6;

  private static final int LAYOUT_LAYOUTDICTIONARYHISTORYITEM = 7;

  private static final int LAYOUT_LAYOUTEDITQUESTIONNAIREITEM = 8;

  private static final int LAYOUT_LAYOUTIMAGEINTEGRALITEM = 9;

  private static final int LAYOUT_LAYOUTIMAGESELECTITEM = 10;

  private static final int LAYOUT_LAYOUTINTEGRALDETAILITEM = 11;

  private static final int LAYOUT_LAYOUTINTEGRALRECORDITEM = 12;

  private static final int LAYOUT_LAYOUTINTEGRALSHOPITEM = 13;

  private static final int LAYOUT_LAYOUTITEMBOTTOMHELP = 14;

  private static final int LAYOUT_LAYOUTLEARNHISTORYITEM = 15;

  private static final int LAYOUT_LAYOUTLEARNLOSTITEM = 16;

  private static final int LAYOUT_LAYOUTLEARNRESULTITEM = 17;

  private static final int LAYOUT_LAYOUTLEARNVIDEOCOMMENT = 18;

  private static final int LAYOUT_LAYOUTLEARNVIDEOITEM = 19;

  private static final int LAYOUT_LAYOUTMAINITEM = 20;

  private static final int LAYOUT_LAYOUTMAINLIKEITEM = 21;

  private static final int LAYOUT_LAYOUTMAINLIST = 22;

  private static final int LAYOUT_LAYOUTMYBOOKITEM = 23;

  private static final int LAYOUT_LAYOUTNOTICEIMAGEITEM = 24;

  private static final int LAYOUT_LAYOUTNOTICEITEM = 25;

  private static final int LAYOUT_LAYOUTNOTIFYITEM = 26;

  private static final int LAYOUT_LAYOUTNOTIFYMESSAGEITEM = 27;

  private static final int LAYOUT_LAYOUTNOTIFYNOTICEITEM = 28;

  private static final int LAYOUT_LAYOUTPEOPLEITEM = 29;

  private static final int LAYOUT_LAYOUTPOETRYLIST = 30;

  private static final int LAYOUT_LAYOUTPOETRYSEARCHITEM = 31;

  private static final int LAYOUT_LAYOUTPREVIEWITEM = 32;

  private static final int LAYOUT_LAYOUTQUESTIONADDITEM = 33;

  private static final int LAYOUT_LAYOUTQUESTIONCENTERITEM = 34;

  private static final int LAYOUT_LAYOUTQUESTIONDETAILITEM = 35;

  private static final int LAYOUT_LAYOUTQUESTIONITEM = 36;

  /**
   * This code is 40, while the three constants after it are 37 to 39. Nothing depends on the
   * numeric order: the codes only need to be distinct and positive, because they serve only as
   * switch labels and as values in INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static final int LAYOUT_LAYOUTQUESTIONNAIREITEM = 40;

  private static final int LAYOUT_LAYOUTQUESTIONRECORDITEM = 37;

  private static final int LAYOUT_LAYOUTQUESTIONSTUDENTDETAILITEM = 38;

  private static final int LAYOUT_LAYOUTQUESTIONSTUDENTITEM = 39;

  private static final int LAYOUT_LAYOUTSTATISTICSITEM = 41;

  private static final int LAYOUT_LAYOUTSTUDENTITEM = 42;

  private static final int LAYOUT_LAYOUTTRANSLATEHISTORYITEM = 43;

  /**
   * 44 is the highest code, so the codes 1 through 44 are each used exactly once, matching the 44
   * entries in the lookup table below.
   */
  private static final int LAYOUT_VIEWEDITADD = 44;

  /**
   * Keyed by the R.layout resource id and holding the local code. The initial capacity of 44
   * equals the number of put calls in the static block, so the table is sized for all entries from
   * the start.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(44);

  static {
    // Each put pairs one layout resource with its constant. A layout added here also needs a case
    // in the switch of getDataBinder, or a lookup hit for it will fall through the switch and
    // return null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.activity_learn_detail, LAYOUT_ACTIVITYLEARNDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.fragment_notice_detail, LAYOUT_FRAGMENTNOTICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.fragment_read_book, LAYOUT_FRAGMENTREADBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_book_item, LAYOUT_LAYOUTBOOKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_book_menu_item, LAYOUT_LAYOUTBOOKMENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_class_item, LAYOUT_LAYOUTCLASSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_dictionary_history_item, LAYOUT_LAYOUTDICTIONARYHISTORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_edit_questionnaire_item, LAYOUT_LAYOUTEDITQUESTIONNAIREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_image_integral_item, LAYOUT_LAYOUTIMAGEINTEGRALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_image_select_item, LAYOUT_LAYOUTIMAGESELECTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_integral_detail_item, LAYOUT_LAYOUTINTEGRALDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_integral_record_item, LAYOUT_LAYOUTINTEGRALRECORDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_integral_shop_item, LAYOUT_LAYOUTINTEGRALSHOPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_item_bottom_help, LAYOUT_LAYOUTITEMBOTTOMHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_learn_history_item, LAYOUT_LAYOUTLEARNHISTORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_learn_lost_item, LAYOUT_LAYOUTLEARNLOSTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_learn_result_item, LAYOUT_LAYOUTLEARNRESULTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_learn_video_comment, LAYOUT_LAYOUTLEARNVIDEOCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_learn_video_item, LAYOUT_LAYOUTLEARNVIDEOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_main_item, LAYOUT_LAYOUTMAINITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_main_like_item, LAYOUT_LAYOUTMAINLIKEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_main_list, LAYOUT_LAYOUTMAINLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_my_book_item, LAYOUT_LAYOUTMYBOOKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_notice_image_item, LAYOUT_LAYOUTNOTICEIMAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_notice_item, LAYOUT_LAYOUTNOTICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_notify_item, LAYOUT_LAYOUTNOTIFYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_notify_message_item, LAYOUT_LAYOUTNOTIFYMESSAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_notify_notice_item, LAYOUT_LAYOUTNOTIFYNOTICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_people_item, LAYOUT_LAYOUTPEOPLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_poetry_list, LAYOUT_LAYOUTPOETRYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_poetry_search_item, LAYOUT_LAYOUTPOETRYSEARCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_preview_item, LAYOUT_LAYOUTPREVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_question_add_item, LAYOUT_LAYOUTQUESTIONADDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_question_center_item, LAYOUT_LAYOUTQUESTIONCENTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_question_detail_item, LAYOUT_LAYOUTQUESTIONDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_question_item, LAYOUT_LAYOUTQUESTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_question_record_item, LAYOUT_LAYOUTQUESTIONRECORDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_question_student_detail_item, LAYOUT_LAYOUTQUESTIONSTUDENTDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_question_student_item, LAYOUT_LAYOUTQUESTIONSTUDENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_questionnaire_item, LAYOUT_LAYOUTQUESTIONNAIREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_statistics_item, LAYOUT_LAYOUTSTATISTICSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_student_item, LAYOUT_LAYOUTSTUDENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.layout_translate_history_item, LAYOUT_LAYOUTTRANSLATEHISTORYITEM);
    // This is the last of the 44 entries; each layout resource id here also has a matching tag
    // string in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.vellatra.learn.R.layout.view_edit_add, LAYOUT_VIEWEDITADD);
  }

  /**
   * Builds the binding for a layout with a single root view. Example: with
   * R.layout.layout_book_item, the lookup gives 4, the switch reaches LAYOUT_LAYOUTBOOKITEM, the
   * tag "layout/layout_book_item_0" matches, and a new LayoutBookItemBindingImpl is returned for
   * the given component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id missing from the table yields 0 here, because 0 is the SparseIntArray default
    // for an absent key.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive codes belong to this mapper. For any other id the method skips the tag check
    // entirely and drops to the final return null.
    if(localizedLayoutId > 0) {
      // The root view's tag is the marker that identifies which layout file, and which variant of
      // it, the view was inflated from. It is read once and reused by every case below.
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag cannot be matched to a binding class. The
      // method fails at once with a RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is one case per local code. Each case accepts only its own tag string, which ends in
      // "_0", and throws for any other tag, so an id that maps correctly but sits on a view with a
      // different tag still fails rather than falling through.
      switch(localizedLayoutId) {
        // The case pattern is the same throughout: compare the expected tag with the one on the
        // view, construct that layout's BindingImpl from the component and the view, and otherwise
        // throw.
        case  LAYOUT_ACTIVITYLEARNDETAIL: {
          // The comparison is written as literal.equals(tag), so it works for a tag of any type. A
          // non-String tag simply fails to match and leads to the throw below.
          if ("layout/activity_learn_detail_0".equals(tag)) {
            return new ActivityLearnDetailBindingImpl(component, view);
          }
          // Putting the received tag in the message shows which layout the view actually came
          // from, which makes a mismatched id and view pair easier to trace.
          throw new IllegalArgumentException("The tag for activity_learn_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTICEDETAIL: {
          if ("layout/fragment_notice_detail_0".equals(tag)) {
            return new FragmentNoticeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notice_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREADBOOK: {
          if ("layout/fragment_read_book_0".equals(tag)) {
            return new FragmentReadBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_read_book is invalid. Received: " + tag);
        }
        // This is the case reached in the worked example in the method comment, code 4 for
        // layout_book_item.
        case  LAYOUT_LAYOUTBOOKITEM: {
          if ("layout/layout_book_item_0".equals(tag)) {
            return new LayoutBookItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_book_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBOOKMENUITEM: {
          if ("layout/layout_book_menu_item_0".equals(tag)) {
            return new LayoutBookMenuItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_book_menu_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCLASSITEM: {
          if ("layout/layout_class_item_0".equals(tag)) {
            return new LayoutClassItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_class_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDICTIONARYHISTORYITEM: {
          if ("layout/layout_dictionary_history_item_0".equals(tag)) {
            return new LayoutDictionaryHistoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_dictionary_history_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEDITQUESTIONNAIREITEM: {
          if ("layout/layout_edit_questionnaire_item_0".equals(tag)) {
            return new LayoutEditQuestionnaireItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_edit_questionnaire_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTIMAGEINTEGRALITEM: {
          if ("layout/layout_image_integral_item_0".equals(tag)) {
            return new LayoutImageIntegralItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_image_integral_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTIMAGESELECTITEM: {
          if ("layout/layout_image_select_item_0".equals(tag)) {
            return new LayoutImageSelectItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_image_select_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINTEGRALDETAILITEM: {
          if ("layout/layout_integral_detail_item_0".equals(tag)) {
            return new LayoutIntegralDetailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_integral_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINTEGRALRECORDITEM: {
          if ("layout/layout_integral_record_item_0".equals(tag)) {
            return new LayoutIntegralRecordItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_integral_record_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINTEGRALSHOPITEM: {
          if ("layout/layout_integral_shop_item_0".equals(tag)) {
            return new LayoutIntegralShopItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_integral_shop_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTITEMBOTTOMHELP: {
          if ("layout/layout_item_bottom_help_0".equals(tag)) {
            return new LayoutItemBottomHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_bottom_help is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLEARNHISTORYITEM: {
          if ("layout/layout_learn_history_item_0".equals(tag)) {
            return new LayoutLearnHistoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_learn_history_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLEARNLOSTITEM: {
          if ("layout/layout_learn_lost_item_0".equals(tag)) {
            return new LayoutLearnLostItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_learn_lost_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLEARNRESULTITEM: {
          if ("layout/layout_learn_result_item_0".equals(tag)) {
            return new LayoutLearnResultItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_learn_result_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLEARNVIDEOCOMMENT: {
          if ("layout/layout_learn_video_comment_0".equals(tag)) {
            return new LayoutLearnVideoCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_learn_video_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLEARNVIDEOITEM: {
          if ("layout/layout_learn_video_item_0".equals(tag)) {
            return new LayoutLearnVideoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_learn_video_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINITEM: {
          if ("layout/layout_main_item_0".equals(tag)) {
            return new LayoutMainItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINLIKEITEM: {
          if ("layout/layout_main_like_item_0".equals(tag)) {
            return new LayoutMainLikeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_like_item is invalid. Received: " + tag);
        }
        // The resource name here is layout_main_list rather than an "_item" name, but the tag
        // follows the same pattern of "layout/", then the resource name, then "_0".
        case  LAYOUT_LAYOUTMAINLIST: {
          if ("layout/layout_main_list_0".equals(tag)) {
            return new LayoutMainListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMYBOOKITEM: {
          if ("layout/layout_my_book_item_0".equals(tag)) {
            return new LayoutMyBookItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_my_book_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOTICEIMAGEITEM: {
          if ("layout/layout_notice_image_item_0".equals(tag)) {
            return new LayoutNoticeImageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_notice_image_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOTICEITEM: {
          if ("layout/layout_notice_item_0".equals(tag)) {
            return new LayoutNoticeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_notice_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOTIFYITEM: {
          if ("layout/layout_notify_item_0".equals(tag)) {
            return new LayoutNotifyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_notify_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOTIFYMESSAGEITEM: {
          if ("layout/layout_notify_message_item_0".equals(tag)) {
            return new LayoutNotifyMessageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_notify_message_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOTIFYNOTICEITEM: {
          if ("layout/layout_notify_notice_item_0".equals(tag)) {
            return new LayoutNotifyNoticeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_notify_notice_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPEOPLEITEM: {
          if ("layout/layout_people_item_0".equals(tag)) {
            return new LayoutPeopleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_people_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPOETRYLIST: {
          if ("layout/layout_poetry_list_0".equals(tag)) {
            return new LayoutPoetryListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_poetry_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPOETRYSEARCHITEM: {
          if ("layout/layout_poetry_search_item_0".equals(tag)) {
            return new LayoutPoetrySearchItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_poetry_search_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPREVIEWITEM: {
          if ("layout/layout_preview_item_0".equals(tag)) {
            return new LayoutPreviewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_preview_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTQUESTIONADDITEM: {
          if ("layout/layout_question_add_item_0".equals(tag)) {
            return new LayoutQuestionAddItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_question_add_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTQUESTIONCENTERITEM: {
          if ("layout/layout_question_center_item_0".equals(tag)) {
            return new LayoutQuestionCenterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_question_center_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTQUESTIONDETAILITEM: {
          if ("layout/layout_question_detail_item_0".equals(tag)) {
            return new LayoutQuestionDetailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_question_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTQUESTIONITEM: {
          if ("layout/layout_question_item_0".equals(tag)) {
            return new LayoutQuestionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_question_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTQUESTIONRECORDITEM: {
          if ("layout/layout_question_record_item_0".equals(tag)) {
            return new LayoutQuestionRecordItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_question_record_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTQUESTIONSTUDENTDETAILITEM: {
          if ("layout/layout_question_student_detail_item_0".equals(tag)) {
            return new LayoutQuestionStudentDetailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_question_student_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTQUESTIONSTUDENTITEM: {
          if ("layout/layout_question_student_item_0".equals(tag)) {
            return new LayoutQuestionStudentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_question_student_item is invalid. Received: " + tag);
        }
        // Code 40 is placed after code 39 here as well. Because switch cases match by value and
        // not by position, the order of the cases has no effect on the result.
        case  LAYOUT_LAYOUTQUESTIONNAIREITEM: {
          if ("layout/layout_questionnaire_item_0".equals(tag)) {
            return new LayoutQuestionnaireItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_questionnaire_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSTATISTICSITEM: {
          if ("layout/layout_statistics_item_0".equals(tag)) {
            return new LayoutStatisticsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_statistics_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSTUDENTITEM: {
          if ("layout/layout_student_item_0".equals(tag)) {
            return new LayoutStudentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_student_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTRANSLATEHISTORYITEM: {
          if ("layout/layout_translate_history_item_0".equals(tag)) {
            return new LayoutTranslateHistoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_translate_history_item is invalid. Received: " + tag);
        }
        // Code 44 is the last case. A code outside 1 to 44 cannot come from the lookup table, so
        // no default branch is needed inside the positive-code block.
        case  LAYOUT_VIEWEDITADD: {
          if ("layout/view_edit_add_0".equals(tag)) {
            return new ViewEditAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_edit_add is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. Every known code either
    // returns inside its case or throws.
    return null;
  }

  /**
   * The variant for layouts with several root views. It receives the roots as an array and
   * inspects only the first one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // The layout id goes through the same resource-to-code table as in the single-view variant,
    // with 0 meaning the layout is not held here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, only the first root's tag is checked, and a null tag throws a
      // RuntimeException exactly as in the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // When no exception is thrown, every path through this method, for known and unknown layouts
    // alike, ends at this null.
    return null;
  }

  /**
   * Turns a root-view tag string back into its layout resource id. Example:
   * "layout/layout_main_item_0" gives R.layout.layout_main_item, while a tag not in the table
   * gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 before the map is read, so a null key is never looked up in
    // the HashMap.
    if (tag == null) {
      return 0;
    }
    // The value is read into an Integer first because HashMap.get returns null for a missing key.
    // Unboxing that null directly into an int would throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A value of 0 therefore covers both a tag that is not in the table and, through the earlier
    // check, a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a binding variable id, for example 1 gives "click" and 17 gives
   * "user". An id outside 0 to 17 returns null, because SparseArray.get gives null for a missing
   * key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The value from InnerBrLookup is returned as it is, with no fallback name for unknown ids.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Supplies the further mappers the data-binding runtime consults alongside this one. The list
   * always holds exactly one entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single add call below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance of the base adapters library mapper is created on each call to this method,
    // not cached.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the names of binding variables, keyed by variable id. It is a nested class, so its table
   * is filled the first time convertBrIdToString touches sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 18 matches the 18 entries, whose ids run without gaps from 0 to 17.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(18);

    static {
      // Id 0 is named "_all" and is the first entry. The remaining names follow in alphabetical
      // order with ids rising by one.
      sKeys.put(0, "_all");
      sKeys.put(1, "click");
      sKeys.put(2, "clickListener");
      sKeys.put(3, "data");
      sKeys.put(4, "item");
      sKeys.put(5, "listener");
      sKeys.put(6, "main");
      sKeys.put(7, "media");
      sKeys.put(8, "message");
      sKeys.put(9, "notice");
      sKeys.put(10, "onClickListener");
      sKeys.put(11, "page");
      sKeys.put(12, "quest");
      sKeys.put(13, "question");
      sKeys.put(14, "read");
      // The one-letter name "t" sorts between "read" and "topic", which is where its id of 15
      // places it.
      sKeys.put(15, "t");
      sKeys.put(16, "topic");
      sKeys.put(17, "user");
    }
  }

  /**
   * Holds the reverse table for getLayoutId, from tag string to layout resource id. Being a nested
   * class, it is filled only when getLayoutId first reads sKeys.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 44 is the number of entries, one for each layout in
     * INTERNAL_LAYOUT_ID_LOOKUP. Because a HashMap resizes at its default load factor, 44 entries
     * may still trigger a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(44);

    static {
      // Each key is exactly the string that the matching getDataBinder case compares against, so a
      // tag accepted there maps back here to the same resource id.
      sKeys.put("layout/activity_learn_detail_0", com.vellatra.learn.R.layout.activity_learn_detail);
      sKeys.put("layout/fragment_notice_detail_0", com.vellatra.learn.R.layout.fragment_notice_detail);
      sKeys.put("layout/fragment_read_book_0", com.vellatra.learn.R.layout.fragment_read_book);
      sKeys.put("layout/layout_book_item_0", com.vellatra.learn.R.layout.layout_book_item);
      sKeys.put("layout/layout_book_menu_item_0", com.vellatra.learn.R.layout.layout_book_menu_item);
      sKeys.put("layout/layout_class_item_0", com.vellatra.learn.R.layout.layout_class_item);
      sKeys.put("layout/layout_dictionary_history_item_0", com.vellatra.learn.R.layout.layout_dictionary_history_item);
      sKeys.put("layout/layout_edit_questionnaire_item_0", com.vellatra.learn.R.layout.layout_edit_questionnaire_item);
      sKeys.put("layout/layout_image_integral_item_0", com.vellatra.learn.R.layout.layout_image_integral_item);
      sKeys.put("layout/layout_image_select_item_0", com.vellatra.learn.R.layout.layout_image_select_item);
      sKeys.put("layout/layout_integral_detail_item_0", com.vellatra.learn.R.layout.layout_integral_detail_item);
      sKeys.put("layout/layout_integral_record_item_0", com.vellatra.learn.R.layout.layout_integral_record_item);
      sKeys.put("layout/layout_integral_shop_item_0", com.vellatra.learn.R.layout.layout_integral_shop_item);
      sKeys.put("layout/layout_item_bottom_help_0", com.vellatra.learn.R.layout.layout_item_bottom_help);
      sKeys.put("layout/layout_learn_history_item_0", com.vellatra.learn.R.layout.layout_learn_history_item);
      sKeys.put("layout/layout_learn_lost_item_0", com.vellatra.learn.R.layout.layout_learn_lost_item);
      sKeys.put("layout/layout_learn_result_item_0", com.vellatra.learn.R.layout.layout_learn_result_item);
      sKeys.put("layout/layout_learn_video_comment_0", com.vellatra.learn.R.layout.layout_learn_video_comment);
      sKeys.put("layout/layout_learn_video_item_0", com.vellatra.learn.R.layout.layout_learn_video_item);
      sKeys.put("layout/layout_main_item_0", com.vellatra.learn.R.layout.layout_main_item);
      sKeys.put("layout/layout_main_like_item_0", com.vellatra.learn.R.layout.layout_main_like_item);
      sKeys.put("layout/layout_main_list_0", com.vellatra.learn.R.layout.layout_main_list);
      sKeys.put("layout/layout_my_book_item_0", com.vellatra.learn.R.layout.layout_my_book_item);
      sKeys.put("layout/layout_notice_image_item_0", com.vellatra.learn.R.layout.layout_notice_image_item);
      sKeys.put("layout/layout_notice_item_0", com.vellatra.learn.R.layout.layout_notice_item);
      sKeys.put("layout/layout_notify_item_0", com.vellatra.learn.R.layout.layout_notify_item);
      sKeys.put("layout/layout_notify_message_item_0", com.vellatra.learn.R.layout.layout_notify_message_item);
      sKeys.put("layout/layout_notify_notice_item_0", com.vellatra.learn.R.layout.layout_notify_notice_item);
      sKeys.put("layout/layout_people_item_0", com.vellatra.learn.R.layout.layout_people_item);
      sKeys.put("layout/layout_poetry_list_0", com.vellatra.learn.R.layout.layout_poetry_list);
      sKeys.put("layout/layout_poetry_search_item_0", com.vellatra.learn.R.layout.layout_poetry_search_item);
      sKeys.put("layout/layout_preview_item_0", com.vellatra.learn.R.layout.layout_preview_item);
      sKeys.put("layout/layout_question_add_item_0", com.vellatra.learn.R.layout.layout_question_add_item);
      sKeys.put("layout/layout_question_center_item_0", com.vellatra.learn.R.layout.layout_question_center_item);
      sKeys.put("layout/layout_question_detail_item_0", com.vellatra.learn.R.layout.layout_question_detail_item);
      sKeys.put("layout/layout_question_item_0", com.vellatra.learn.R.layout.layout_question_item);
      sKeys.put("layout/layout_question_record_item_0", com.vellatra.learn.R.layout.layout_question_record_item);
      sKeys.put("layout/layout_question_student_detail_item_0", com.vellatra.learn.R.layout.layout_question_student_detail_item);
      sKeys.put("layout/layout_question_student_item_0", com.vellatra.learn.R.layout.layout_question_student_item);
      sKeys.put("layout/layout_questionnaire_item_0", com.vellatra.learn.R.layout.layout_questionnaire_item);
      sKeys.put("layout/layout_statistics_item_0", com.vellatra.learn.R.layout.layout_statistics_item);
      sKeys.put("layout/layout_student_item_0", com.vellatra.learn.R.layout.layout_student_item);
      sKeys.put("layout/layout_translate_history_item_0", com.vellatra.learn.R.layout.layout_translate_history_item);
      // This is the last of the 44 tag entries, the one for view_edit_add. A layout added to the
      // mapper needs an entry here as well, or getLayoutId will return 0 for its tag.
      sKeys.put("layout/view_edit_add_0", com.vellatra.learn.R.layout.view_edit_add);
    }
  }
}
