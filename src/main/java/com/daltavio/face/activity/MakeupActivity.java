/*
 * Lets the user build an animal portrait from swappable parts, one tab per part type, and then
 * save or share the result. onCreate reads the gender and any history entry being edited from the
 * Intent, sets up the title bar, and starts a background task with this activity. initResources
 * builds one part map per animal; currentResources points at the map of the animal on screen.
 * setPartId and switchAnimal update that state and redraw the canvas from a Document returned by
 * the shared PortraitSvgBuilder. A save renders the builder's full document to a new PNG and
 * writes a HistoryData record, replacing the edited entry when there is one. onDestroy resets the
 * builder's parts and clears the local maps.
 */
package com.daltavio.face.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltavio.face.AppManager;
import com.daltavio.face.R;
import com.daltavio.face.R.drawable;
import com.daltavio.face.avatar.AvatarPart;
import com.daltavio.face.data.HistoryData;
import com.daltavio.face.data.TableResource;
import com.daltavio.face.data.clickRemember;
import com.daltavio.face.database.HistoryRepository;
import com.daltavio.face.portrait3.PortraitSvgBuilder;
import com.daltavio.face.fragment.ResourceFragment;
import com.daltavio.face.manager.AvatarResources;
import com.daltavio.face.manager.AvatarResources.PartType;
import com.daltavio.face.manager.AvatarResources.PetType;
import com.daltavio.face.manager.RemarkUploader;
import com.daltavio.face.manager.UpdateChecker;
import com.daltavio.face.util.AppUtils;
import com.daltavio.face.util.DisplayUtils;
import com.umeng.socialize.media.UMImage;
import com.viewpagerindicator.TabPageIndicator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;

/**
 * Serves as the click listener for the three title-bar views wired in initViews; onClick tells
 * them apart by view id.
 */
public class MakeupActivity extends FragmentActivity
  implements View.OnClickListener
{
  private final int compressQuality = 100;
  /**
   * Never assigned here, so it keeps its default of 0 and setupPager opens on the animal tab.
   */
  private int currentTab;
  /**
   * The history entry being edited, read from the "item" extra. It is null when a new portrait is
   * being made. After any successful save it is set back to null, so later saves in the same
   * session add new entries.
   */
  private HistoryData historyItem;
  private ImageView canvasView;
  private TabPageIndicator tabIndicator;
  View loadingView;
  /**
   * These seven positions follow the order of categoryTitles. Being final ints with constant
   * initializers, they are constant variables, which lets getItem use them as case labels.
   */
  private final int animalTab = 0;
  private final int hairTab = 1;
  private final int browTab = 2;
  private final int eyeTab = 3;
  private final int noseTab = 4;
  private final int mouthTab = 5;
  private final int glassesTab = 6;
  /**
   * Its length of 7 sets the adapter's page count, and each index gives the tab title for the same
   * position.
   */
  private String[] categoryTitles = { "动物", "发型", "眉毛", "眼睛", "鼻子", "嘴巴", "眼镜" };
  /**
   * The same map object that resourcesByAnimal holds for the current animal, not a copy. So
   * setPartId changes the stored entries, and the choices survive switching away and back. It
   * stays null until initResources restores a history entry or switchAnimal runs.
   */
  Map<PartType, TableResource> currentResources;
  /**
   * Keyed by the animal's drawable id, boxed to Integer. initResources fills it and onDestroy
   * clears it.
   */
  Map<Integer, Map<PartType, TableResource>> resourcesByAnimal = new HashMap();

  /**
   * Identifies the animal by its drawable id. It is the key into resourcesByAnimal and the id
   * passed to the builder, and it starts as the dog.
   */
  int animalId = drawable.dog;
  private PetType animalType = PetType.dog;
  /**
   * Keeps every fragment getItem creates so it can be returned again, and so switchAnimal can push
   * a new animal kind to all tabs at once.
   */
  private Map<Integer, ResourceFragment> fragmentsByTab = new HashMap();
  /**
   * Decides whether the hair tab lists male or female hair. It is written into saved records as 1
   * or 0.
   */
  private boolean male = false;

  Handler handler = new MakeupHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.makeup_layout);

    Intent intent = getIntent();
    if(intent != null){
      // The "male" extra defaults to false. A history entry read just below overrides it with its
      // own stored value.
      this.male = intent.getBooleanExtra("male", false);

	    // A failed cast or read of the extra is only printed. The activity then carries on with
	    // the defaults and no history entry.
	    try {
	      this.historyItem = ((HistoryData) intent.getSerializableExtra("item"));
	      if (this.historyItem != null) {
	        this.male = this.historyItem.getMale() == 1;
	        this.animalId = this.historyItem.getAnimal();
	        // Derives the PetType from the stored drawable id. An id matching no case leaves
	        // animalType at dog while animalId keeps the unmatched value.
	        switch (this.animalId) {
	        case drawable.cat:
	          this.animalType = PetType.cat;
	          break;
	        case drawable.dog:
	          this.animalType = PetType.dog;
	          break;
	        case drawable.pig:
	          this.animalType = PetType.pig;
	          break;
	        case drawable.panda:
	          this.animalType = PetType.panda;
	          break;
	        case drawable.rabbit:
	          this.animalType = PetType.rabbit;
	          break;
	        case drawable.alpaca:
	          this.animalType = PetType.alpaca;
	          break;
	        }
	      }
	    } catch (Throwable e) {
	      e.printStackTrace();
	    }
    }
    // initViews and the canvas lookup both need setContentView to have run first.
    initViews();
    this.canvasView = ((ImageView)findViewById(R.id.canvas));
    
    
    
    // Starts MakeupLoadTask with this activity on a new thread, and onCreate returns without
    // waiting for it.
    new Thread(new MakeupLoadTask(this)).start();
    
  }

  private void initViews() {
    this.loadingView = findViewById(R.id.loading);
    TextView centerTitle = (TextView)findViewById(R.id.title_center_text);
    // The center title shows the save text and acts as the save button in onClick. The left and
    // right views act as back and share.
    centerTitle.setText(R.string.save);
    centerTitle.setOnClickListener(this);
    View backBtn = findViewById(R.id.title_left_text);
    backBtn.setVisibility(View.VISIBLE);
    backBtn.setOnClickListener(this);
    View rightBtn = findViewById(R.id.title_right_text);
    rightBtn.setVisibility(View.VISIBLE);
    rightBtn.setOnClickListener(this);
  }

  /**
   * Builds a six-entry part map for each of the six animals. Eye, nose and mouth start at that
   * animal's own drawables; brow, hair and glasses start at show_no. If a history entry is being
   * edited, its part ids are then written into the matching animal's map.
   */
  final void initResources()
  {
      Map dogResources = new HashMap();
      TableResource dogEye = createResource(AvatarPart.DOG_EYE, R.string.title_eye, drawable.dogeye);
      dogResources.put(PartType.eye, dogEye);
      TableResource dogNose = createResource(AvatarPart.DOG_NOSE, R.string.title_nose, drawable.dognose);
      dogResources.put(PartType.nose, dogNose);
      TableResource dogMouth = createResource(AvatarPart.DOG_MOUTH, R.string.title_mouth, drawable.dogmouth);
      dogResources.put(PartType.mouth, dogMouth);
      TableResource dogEyebrow = createResource(AvatarPart.DOG_BROW, R.string.title_eyebrow, drawable.show_no);
      dogResources.put(PartType.brow, dogEyebrow);
      TableResource dogHair = this.male       ? createResource(AvatarPart.DOG_HAIR, R.string.title_hair_style, drawable.show_no): createResource(AvatarPart.DOG_HAIR, R.string.title_hair_style, drawable.show_no);
      dogResources.put(PartType.hair, dogHair);
      TableResource dogGlasses = createResource(AvatarPart.DOG_GLASSES, R.string.title_glasses, drawable.show_no);
      dogResources.put(PartType.glasses, dogGlasses);
      // The key is the boxed drawable id, the same form switchAnimal and the restore below use for
      // lookup.
      this.resourcesByAnimal.put(Integer.valueOf(drawable.dog), dogResources);
    
    Map catResources = new HashMap();
      TableResource catEye = createResource(AvatarPart.CAT_EYE, R.string.title_eye, drawable.cateye);
      catResources.put(PartType.eye, catEye);
      TableResource catNose = createResource(AvatarPart.CAT_NOSE, R.string.title_nose, drawable.catnose);
      catResources.put(PartType.nose, catNose);
      TableResource catMouth = createResource(AvatarPart.CAT_MOUTH, R.string.title_mouth, drawable.catmouth);
      catResources.put(PartType.mouth, catMouth);
      TableResource catEyebrow = createResource(AvatarPart.CAT_BROW, R.string.title_eyebrow, drawable.show_no);
      catResources.put(PartType.brow, catEyebrow);
      TableResource catHair = this.male        ? createResource(AvatarPart.CAT_HAIR, R.string.title_hair_style, drawable.show_no): createResource(AvatarPart.CAT_HAIR, R.string.title_hair_style, drawable.show_no);
      catResources.put(PartType.hair, catHair);
      TableResource catGlasses = createResource(AvatarPart.CAT_GLASSES, R.string.title_glasses, drawable.show_no);
      catResources.put(PartType.glasses, catGlasses);
      this.resourcesByAnimal.put(Integer.valueOf(drawable.cat), catResources);
    
    Map pigResources = new HashMap();
      TableResource pigEye = createResource(AvatarPart.PIG_EYE, R.string.title_eye, drawable.pigeye);
      pigResources.put(PartType.eye, pigEye);
      TableResource pigNose = createResource(AvatarPart.PIG_NOSE, R.string.title_nose, drawable.pignose);
      pigResources.put(PartType.nose, pigNose);

      TableResource pigMouth = createResource(AvatarPart.PIG_MOUTH, R.string.title_mouth, drawable.pigmouth);
      pigResources.put(PartType.mouth, pigMouth);
      TableResource pigEyebrow = createResource(AvatarPart.PIG_BROW, R.string.title_eyebrow, drawable.show_no);
      pigResources.put(PartType.brow, pigEyebrow);
      TableResource pigHair = this.male        ? createResource(AvatarPart.PIG_HAIR, R.string.title_hair_style, drawable.show_no): createResource(AvatarPart.PIG_HAIR, R.string.title_hair_style, drawable.show_no);
      pigResources.put(PartType.hair, pigHair);
      TableResource pigGlasses = createResource(AvatarPart.PIG_GLASSES, R.string.title_glasses, drawable.show_no);
      pigResources.put(PartType.glasses, pigGlasses);
      this.resourcesByAnimal.put(Integer.valueOf(drawable.pig), pigResources);
    
    Map pandaResources = new HashMap();
      TableResource pandaEye = createResource(AvatarPart.PANDA_EYE, R.string.title_eye, drawable.pandaeye);
      pandaResources.put(PartType.eye, pandaEye);
      TableResource pandaNose = createResource(AvatarPart.PANDA_NOSE, R.string.title_nose, drawable.pandanose);
      pandaResources.put(PartType.nose, pandaNose);
      TableResource pandaMouth = createResource(AvatarPart.PANDA_MOUTH, R.string.title_mouth, drawable.pandamouth);
      pandaResources.put(PartType.mouth, pandaMouth);
      TableResource pandaEyebrow = createResource(AvatarPart.PANDA_BROW, R.string.title_eyebrow, drawable.show_no);
      pandaResources.put(PartType.brow, pandaEyebrow);
      TableResource pandaHair = this.male        ? createResource(AvatarPart.PANDA_HAIR, R.string.title_hair_style, drawable.show_no): createResource(AvatarPart.PANDA_HAIR, R.string.title_hair_style, drawable.show_no);
      pandaResources.put(PartType.hair, pandaHair);
      TableResource pandaGlasses = createResource(AvatarPart.PANDA_GLASSES, R.string.title_glasses, drawable.show_no);
      pandaResources.put(PartType.glasses, pandaGlasses);
      this.resourcesByAnimal.put(Integer.valueOf(drawable.panda), pandaResources);
    
    Map rabbitResources = new HashMap();
      TableResource rabbitEye = createResource(AvatarPart.RABBIT_EYE, R.string.title_eye, drawable.rabbiteye);
      rabbitResources.put(PartType.eye, rabbitEye);
      TableResource rabbitNose = createResource(AvatarPart.RABBIT_NOSE, R.string.title_nose, drawable.rabbitnose);
      rabbitResources.put(PartType.nose, rabbitNose);
      TableResource rabbitMouth = createResource(AvatarPart.RABBIT_MOUTH, R.string.title_mouth, drawable.rabbitmouth);
      rabbitResources.put(PartType.mouth, rabbitMouth);
      TableResource rabbitEyebrow = createResource(AvatarPart.RABBIT_BROW, R.string.title_eyebrow, drawable.show_no);
      rabbitResources.put(PartType.brow, rabbitEyebrow);
      TableResource rabbitHair = this.male        ? createResource(AvatarPart.RABBIT_HAIR, R.string.title_hair_style, drawable.show_no): createResource(AvatarPart.RABBIT_HAIR, R.string.title_hair_style, drawable.show_no);
      rabbitResources.put(PartType.hair, rabbitHair);
      TableResource rabbitGlasses = createResource(AvatarPart.RABBIT_GLASSES, R.string.title_glasses, drawable.show_no);
      rabbitResources.put(PartType.glasses, rabbitGlasses);
      this.resourcesByAnimal.put(Integer.valueOf(drawable.rabbit), rabbitResources);
    
    Map alpacaResources = new HashMap();
      TableResource alpacaEye = createResource(AvatarPart.ALPACA_EYE, R.string.title_eye, drawable.alpacaeye);
      alpacaResources.put(PartType.eye, alpacaEye);
      TableResource alpacaNose = createResource(AvatarPart.ALPACA_NOSE, R.string.title_nose, drawable.alpacanose);
      alpacaResources.put(PartType.nose, alpacaNose);
      TableResource alpacaMouth = createResource(AvatarPart.ALPACA_MOUTH, R.string.title_mouth, drawable.alpacamouth);
      alpacaResources.put(PartType.mouth, alpacaMouth);
      TableResource alpacaEyebrow = createResource(AvatarPart.ALPACA_BROW, R.string.title_eyebrow, drawable.show_no);
      alpacaResources.put(PartType.brow, alpacaEyebrow);
      TableResource alpacaHair = this.male        ? createResource(AvatarPart.ALPACA_HAIR, R.string.title_hair_style, drawable.show_no): createResource(AvatarPart.ALPACA_HAIR, R.string.title_hair_style, drawable.show_no);
      alpacaResources.put(PartType.hair, alpacaHair);
      TableResource alpacaGlasses = createResource(AvatarPart.ALPACA_GLASSES, R.string.title_glasses, drawable.show_no);
      alpacaResources.put(PartType.glasses, alpacaGlasses);
      this.resourcesByAnimal.put(Integer.valueOf(drawable.alpaca), alpacaResources);      
    
    
    // Restore the parts of an edited history entry
    if (this.historyItem != null) {
      // The int from getAnimal is autoboxed for the lookup. If the stored animal is not one of the
      // six keys, the result is null and nothing is restored, so currentResources keeps its value.
      Map<PartType, TableResource> historyResources = resourcesByAnimal.get(this.historyItem.getAnimal());
      if (historyResources != null) {
        this.animalId = this.historyItem.getAnimal();
        this.currentResources = historyResources;
        // Each of the six parts below goes through the same steps: store the saved drawable id,
        // set the part's resource name from that id's entry name, then hand that single part to
        // the builder. Resources.getResourceEntryName throws NotFoundException for an id that is
        // not a resource. The Documents the builder returns are discarded here.
        PortraitSvgBuilder builder = PortraitSvgBuilder.getInstance();
        historyResources.get(PartType.eye).setId(this.historyItem.getEye());
        AvatarPart eye = historyResources.get(PartType.eye).getPortraitPart();
        eye.setResName(getResources().getResourceEntryName(this.historyItem.getEye()));
        builder.getAnimalDocumentWithParts(this.animalId, new AvatarPart[] { eye });

        historyResources.get(PartType.nose).setId(this.historyItem.getNose());
        AvatarPart nose = historyResources.get(PartType.nose).getPortraitPart();
        nose.setResName(getResources().getResourceEntryName(this.historyItem.getNose()));
        builder.getAnimalDocumentWithParts(this.animalId, new AvatarPart[] { nose });

        historyResources.get(PartType.mouth).setId(this.historyItem.getMouth());
        AvatarPart mouth = historyResources.get(PartType.mouth).getPortraitPart();
        mouth.setResName(getResources().getResourceEntryName(this.historyItem.getMouth()));
        builder.getAnimalDocumentWithParts(this.animalId, new AvatarPart[] { mouth });

        historyResources.get(PartType.brow).setId(this.historyItem.getBrow());
        AvatarPart brow = historyResources.get(PartType.brow).getPortraitPart();
        brow.setResName(getResources().getResourceEntryName(this.historyItem.getBrow()));
        builder.getAnimalDocumentWithParts(this.animalId, new AvatarPart[] { brow });

        historyResources.get(PartType.hair).setId(this.historyItem.getHair());
        AvatarPart hair = historyResources.get(PartType.hair).getPortraitPart();
        hair.setResName(getResources().getResourceEntryName(this.historyItem.getHair()));
        builder.getAnimalDocumentWithParts(this.animalId, new AvatarPart[] { hair });

        historyResources.get(PartType.glasses).setId(this.historyItem.getGlasses());
        AvatarPart glasses = historyResources.get(PartType.glasses).getPortraitPart();
        glasses.setResName(getResources().getResourceEntryName(this.historyItem.getGlasses()));
        builder.getAnimalDocumentWithParts(this.animalId, new AvatarPart[] { glasses });

        // Repeats the drawable-to-PetType mapping from onCreate for the animal just restored.
        switch (this.animalId) {
        case drawable.cat:
          this.animalType = PetType.cat;
          break;
        case drawable.dog:
          this.animalType = PetType.dog;
          break;
        case drawable.pig:
          this.animalType = PetType.pig;
          break;
        case drawable.panda:
          this.animalType = PetType.panda;
          break;
        case drawable.rabbit:
          this.animalType = PetType.rabbit;
          break;
        case drawable.alpaca:
          this.animalType = PetType.alpaca;
          break;
        }
      }
    }   
  }

  /**
   * Redraws from the Document the builder returns for the current animal with this one part passed
   * in.
   */
  private void refreshPortrait(AvatarPart parts) {
    showPortrait(PortraitSvgBuilder.getInstance().getAnimalDocumentWithParts(this.animalId, new AvatarPart[] { parts }));
  }

  /**
   * Renders on the calling thread and sets the image view, so it must be called on the main
   * thread.
   */
  void showPortrait(Document doc)
  {
    Bitmap imageBitmap = DisplayUtils.renderDocument(doc);

    this.canvasView.setImageBitmap(imageBitmap);
    // CENTER_INSIDE scales the bitmap down to fit the view when needed, never up, and never crops
    // it.
    this.canvasView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
  }

  /**
   * Saves a fresh render of the builder's full document for the current animal, not a capture of
   * the canvas. The PNG format ignores the quality value 100. null is returned when writing
   * failed, so the caller records nothing.
   */
  private File saveBitmap(File imgFile) {
    try {
      // Opening the stream creates or truncates the file. It throws FileNotFoundException when the
      // folder cannot be reached, and that case returns null.
      FileOutputStream out = new FileOutputStream(imgFile);
      Bitmap bitmap = DisplayUtils.renderDocument(PortraitSvgBuilder.getInstance().getAnimalDocument(this.animalId));
      // A false result from compress marks the save as failed, but the stream is still flushed and
      // closed below.
      if (!bitmap.compress(Bitmap.CompressFormat.PNG, compressQuality, out)) {
        imgFile = null;
      }
      out.flush();
      out.close();
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
      imgFile = null;
    } catch (IOException e) {
      e.printStackTrace();
      imgFile = null;
    }
    return imgFile;
  }

  /**
   * Returns a new file named after the current time in milliseconds, so each save gets its own
   * file. The path is plain concatenation: a facePath of "/x/face/" and a time of 12345 give
   * "/x/face/12345.png". facePath must end with a separator for the file to land inside the folder
   * created here.
   */
  private File createSaveFile() {
    String facePath = AppUtils.getFacePath(this);
    File folder = new File(facePath);
    if (!folder.exists()) folder.mkdirs();
    String imgPath = facePath + System.currentTimeMillis() + ".png";
    File imgFile = new File(imgPath);
    // Creates the file's parent directory if it is still missing after the folder step.
    if (!imgFile.getParentFile().exists()) {
      imgFile.getParentFile().mkdirs();
    }
    return imgFile;
  }

  /**
   * The title is resolved from a string resource when the entry is created. The id starts as the
   * default drawable and is later overwritten by setPartId or a history restore.
   */
  private TableResource createResource(AvatarPart part, int res, int imgres) {
    TableResource re = new TableResource();
    re.setPortraitPart(part);
    re.setTitle(getResources().getString(res));
    re.setId(imgres);
    return re;
  }

  /**
   * Returns an array from start to end, both included: (3, 5) gives {3, 4, 5}. end == start - 1
   * gives an empty array, and a smaller end makes a negative size, which throws
   * NegativeArraySizeException.
   */
  private int[] intRange(int start, int end) {
    int[] ret = new int[end - start + 1];
    for (int i = 0; i < ret.length; i++)
      ret[i] = (start + i);
    return ret;
  }

  /**
   * Needs currentResources to be set and to contain partType, or the lookup or the next call
   * fails. The resource name is set before refreshPortrait so the part passed to the builder
   * already carries the new choice.
   */
  public void setPartId(int id, AvatarResources.PartType partType) {
    TableResource res = this.currentResources.get(partType);
    AvatarPart parts = res.getPortraitPart();
    parts.setResName(getResources().getResourceEntryName(id));
    res.setId(id);
    refreshPortrait(parts);
  }

  /**
   * The animal tab gets animalId itself. Every other type gets 0 when no part map is loaded or the
   * map has no entry for that type.
   */
  public int getPartId(AvatarResources.PartType partType) {
    if (partType == AvatarResources.PartType.animal)
      return this.animalId;
    if ((this.currentResources == null) || (this.currentResources.get(partType) == null)) {
      return 0;
    }
    return this.currentResources.get(partType).getId();
  }

  /**
   * Does nothing when the same animal is chosen again. Otherwise it tells each cached fragment the
   * new kind, switches to that animal's stored part map, and redraws from the builder's full
   * document for the animal. An id that is not a key leaves currentResources null.
   */
  public void switchAnimal(int animalId, AvatarResources.PetType animal)
  {
    if (this.animalId != animalId) {
      for (Map.Entry<Integer, ResourceFragment> en : this.fragmentsByTab.entrySet()) {
        en.getValue().setKind(animal);
      }
      this.animalId = animalId;
      this.animalType = animal;
      this.currentResources = this.resourcesByAnimal.get(Integer.valueOf(animalId));
      System.out.println(animalId + " mCurResource " + this.currentResources);
      showPortrait(PortraitSvgBuilder.getInstance().getAnimalDocument(this.animalId));
    }
  }

  /**
   * An offscreen limit of 4 keeps up to four pages on each side of the current one alive, so most
   * of the seven tabs keep their fragments while swiping. The indicator is bound to the pager
   * before its current item is set.
   */
  final void setupPager() {
    ViewPager pager = (ViewPager)findViewById(R.id.opager);
    pager.setOffscreenPageLimit(4);
    pager.setAdapter(new PartPagerAdapter(getSupportFragmentManager()));
    this.tabIndicator = ((TabPageIndicator)findViewById(R.id.oindicator));
    this.tabIndicator.setViewPager(pager);
    this.tabIndicator.setCurrentItem(this.currentTab);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Attaches this activity to the update checker on every resume, so the checker holds the
    // activity now in front.
    UpdateChecker.getInstance().attachContext(this);
  }

  class PartPagerAdapter extends FragmentPagerAdapter
  {
    public PartPagerAdapter(FragmentManager fm)
    {
      super(fm);
    }

    @Override
    public int getCount() {
      return MakeupActivity.this.categoryTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // The modulo keeps the index in range for any non-negative position. Upper-casing leaves
      // these titles unchanged, since they have no letter case.
      return MakeupActivity.this.categoryTitles[(position % MakeupActivity.this.categoryTitles.length)].toUpperCase();
    }

    @Override
    public Fragment getItem(int position) {
      // Returns the cached fragment when there is one, otherwise creates it and caches it for its
      // position. The hair tab's category is fixed by male at the moment it is created. A position
      // outside 0 to 6 matches no case and returns null.
      ResourceFragment fragment = MakeupActivity.this.fragmentsByTab.get(Integer.valueOf(position));
      if (fragment == null) {
        switch (position) {
        case animalTab:
          fragment = new ResourceFragment();
          fragment.setCategory(PartType.animal);
          fragment.setKind(MakeupActivity.this.animalType);
          MakeupActivity.this.fragmentsByTab.put(Integer.valueOf(animalTab), fragment);
          break;
        case hairTab:
          fragment = new ResourceFragment();
          if(male){
        	  fragment.setCategory(PartType.maleHair);
          }else{
        	  fragment.setCategory(PartType.femaleHair);
          }
          fragment.setKind(MakeupActivity.this.animalType);
          MakeupActivity.this.fragmentsByTab.put(Integer.valueOf(hairTab), fragment);
          break;
        case browTab:
          fragment = new ResourceFragment();
          fragment.setCategory(PartType.brow);
          fragment.setKind(MakeupActivity.this.animalType);
          MakeupActivity.this.fragmentsByTab.put(Integer.valueOf(browTab), fragment);
          break;
        case eyeTab:
          fragment = new ResourceFragment();
          fragment.setCategory(PartType.eye);
          fragment.setKind(MakeupActivity.this.animalType);
          MakeupActivity.this.fragmentsByTab.put(Integer.valueOf(eyeTab), fragment);
          break;
        case noseTab:
          fragment = new ResourceFragment();
          fragment.setCategory(PartType.nose);
          fragment.setKind(MakeupActivity.this.animalType);
          MakeupActivity.this.fragmentsByTab.put(Integer.valueOf(noseTab), fragment);
          break;
        case mouthTab:
          fragment = new ResourceFragment();
          fragment.setCategory(PartType.mouth);
          fragment.setKind(MakeupActivity.this.animalType);
          MakeupActivity.this.fragmentsByTab.put(Integer.valueOf(mouthTab), fragment);
          break;
        case glassesTab:
          fragment = new ResourceFragment();
          fragment.setCategory(PartType.glasses);
          fragment.setKind(MakeupActivity.this.animalType);
          MakeupActivity.this.fragmentsByTab.put(Integer.valueOf(glassesTab), fragment);
        }
      }
      return fragment;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.title_left_text:
      finish();
      break;
    case R.id.title_right_text:
      // Records the share click through RemarkUploader before sharing. Sharing captures what the
      // canvas view shows, unlike saving, which renders the builder's document.
      clickRemember cr = new clickRemember(0, "分享", "BTN-BN-SHARE");
      RemarkUploader.saveRemember(this, cr);
      UMImage imgContent = new UMImage(this, DisplayUtils.captureViewBitmap(this.canvasView));
      AppManager.getInstance().getShareHelper().shareImage(this, imgContent);
      break;
    case R.id.title_center_text:
      // A new timestamped file is written on every save, including updates. When it cannot be
      // written, nothing is recorded and an edited entry keeps its old image.
      File savePath = createSaveFile();
      if (saveBitmap(savePath) == null) {
        Toast.makeText(this, R.string.save_fail, Toast.LENGTH_SHORT).show();
        break;
      }
      // When editing, the old image is deleted once the new one is written. File.delete reports
      // failure by returning false, and that result is not checked.
      if (this.historyItem != null) {
        // The entry's previous image path. It is deleted only after the new image has been
        // written.
        File file = new File(this.historyItem.getPath());
        try {
          file.delete();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Builds the record from the ids in currentResources, so every one of the six part types
      // must be present there.
      HistoryData data = new HistoryData();
      data.setPath(savePath.getAbsolutePath());
      data.setAnimal(this.animalId);
      data.setBrow(this.currentResources.get(PartType.brow).getId());
      data.setEye(this.currentResources.get(PartType.eye).getId());
      data.setGlasses(this.currentResources.get(PartType.glasses).getId());
      data.setHair(this.currentResources.get(PartType.hair).getId());
      // Stored as 1 or 0, which onCreate reads back with getMale() == 1.
      if (this.male)
        data.setMale(1);
      else {
        data.setMale(0);
      }
      data.setMouth(this.currentResources.get(PartType.mouth).getId());
      data.setNose(this.currentResources.get(PartType.nose).getId());
      data.setTime(System.currentTimeMillis());
      if (this.historyItem != null) {
        // Passes the entry's old path along with the new data. The in-memory entry then takes the
        // new path.
        HistoryRepository.getInstance().updateHistory(data, this.historyItem.getPath());
        this.historyItem.setPath(savePath.getAbsolutePath());
        Toast.makeText(this, getResources().getString(R.string.update_tip) + savePath.getAbsolutePath(), Toast.LENGTH_SHORT).show();
      } else {
        HistoryRepository.getInstance().addHistory(data);
        Toast.makeText(this, getResources().getString(R.string.save_tip) + savePath.getAbsolutePath(), Toast.LENGTH_SHORT).show();
      }
      // Clearing the entry makes the next save add a new record rather than update this one again.
      this.historyItem = null;
    }
  }

  @Override
  protected void onDestroy() {
    // The builder comes from getInstance, so its parts outlive this activity unless reset.
    // Resetting here means the next portrait starts from the default parts.
    PortraitSvgBuilder.getInstance().resetDefaultParts();
    this.fragmentsByTab.clear();
    this.resourcesByAnimal.clear();
    super.onDestroy();
  }
}
