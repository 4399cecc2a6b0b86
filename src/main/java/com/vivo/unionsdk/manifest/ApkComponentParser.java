/*
 * Reads the app's own installed APK at run time by creating a framework package parser through
 * reflection, parsing the file at sourceDir and reading fields of the parsed package object.
 * Activities and receivers become ActivityComponent entries, services and a string list become
 * plain Component entries, and the meta-data Bundle is copied over, all into one new
 * PackageComponents. buildPackageInfo drives the whole path, and the private helpers either do the
 * reflective lookups or copy one parsed list. Any failure during parsing yields null rather than a
 * partly filled result.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.PackageComponents;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ApkComponentParser {
   public static PackageComponents buildPackageInfo(Context context) {
      ApplicationInfo mApplicationInfo = null;
      try {
         mApplicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
      }
      // A NameNotFoundException is swallowed above, so a failed lookup of the app's own package
      // returns null here without any log entry.
      if (mApplicationInfo == null) {
         return null;
      }
      try {
         PackageComponents mPackageInfo = new PackageComponents();
         int sdk = Build.VERSION.SDK_INT;
         // API levels below 21 take the one-argument constructor and the four-argument parse
         // method; 21 and above use the no-argument constructor and a two-argument parse method.
         boolean isLegacySdk = sdk < 21;
         // Legacy SDKs take the APK path in the parser's constructor and need extra parse arguments.
         Class<?>[] paramTypes = isLegacySdk ? new Class[]{String.class} : null;
         // On newer levels both arrays stay null, which makes createInstance pick and call the
         // no-argument constructor.
         Object[] paramValues = isLegacySdk ? new Object[]{mApplicationInfo.sourceDir} : null;
         Object parser = createInstance(StringDecoder.decode(new byte[]{},166), paramTypes, paramValues);

         Method parserMethod;
         if (isLegacySdk) {
            // The method is looked up only among those declared on the parser's own runtime class,
            // so a parse method inherited from a superclass would not be found.
            parserMethod = findDeclaredMethod(parser,StringDecoder.decode(new byte[]{},146),File.class,String.class,DisplayMetrics.class,int.class);
         } else {
            parserMethod = findDeclaredMethod(parser,StringDecoder2.decode(new byte[]{},75), File.class,int.class);
         }
         // The metrics are set to defaults for every level but are passed only in the legacy call.
         DisplayMetrics displayMetrics = new DisplayMetrics();
         displayMetrics.setToDefaults();
         // Both calls pass 0 as the int flags argument.
         Object androidPkg = isLegacySdk
                 ? parserMethod.invoke(
                 parser,
                 new File(mApplicationInfo.sourceDir),
                 mApplicationInfo.sourceDir, displayMetrics,0)
                 :
                 parserMethod.invoke(
                         parser,
                         new File(mApplicationInfo.sourceDir),
                         0);
         Object activities = findDeclaredField(androidPkg,StringDecoder2.decode(new byte[]{},176)).get(androidPkg);
         // The same helper serves activities and receivers; the boolean only chooses which
         // PackageComponents list receives each entry.
         addActivities(mPackageInfo, activities, false);
         Object receivers = findDeclaredField(androidPkg,StringDecoder2.decode(new byte[]{},44)).get(androidPkg);
         addActivities(mPackageInfo, receivers, true);
         Object services = findDeclaredField(androidPkg,StringDecoder2.decode(new byte[]{},61)).get(androidPkg);
         addServices(mPackageInfo, services);
         // The unchecked cast is only checked when an element is read; a field of another type
         // ends in the catch below.
         ArrayList<String> requestedPermissions =(ArrayList<String>) findDeclaredField(androidPkg, StringDecoder.decode(new byte[]{},206)).get(androidPkg);
         addComponentNames(mPackageInfo, requestedPermissions);
         Object mAppMetaData = findDeclaredField(androidPkg, StringDecoder2.decode(new byte[]{},201)).get(androidPkg);
         addMetaData(mPackageInfo, (Bundle)mAppMetaData);
         return mPackageInfo;
      } catch (Exception e) {
         LOG.e(StringDecoder.decode(new byte[]{},125), StringDecoder.decode(new byte[]{},92), e);
         return null;
      }
   }

   /**
    * Unlike findDeclaredField, getField finds public fields only, but it also searches
    * superclasses and interfaces.
    */
   private static Field findPublicField(Object obj, String name) throws NoSuchFieldException {
      Field f = obj.getClass().getField(name);
      f.setAccessible(true);
      return f;
   }

   /**
    * For each parsed component, the theme and name come from its declared ActivityInfo field and
    * the filters from a public field, all copied into a new ActivityComponent.
    */
   private static void addActivities(PackageComponents info, Object components, Boolean isReceiver) throws IllegalAccessException, NoSuchFieldException {
      ArrayList<Object> cmps = (ArrayList<Object>) components;
      // A null list means nothing of this kind was parsed, and the method adds nothing.
      if (cmps == null) {
         return;
      }
      for (Object component : cmps) {
         ActivityInfo activityInfo =(ActivityInfo) findDeclaredField(component, StringDecoder.decode(new byte[]{},22)).get(component);
         ActivityComponent activity = new ActivityComponent(activityInfo.name);
         activity.setTheme(activityInfo.theme);
         Field intentsField = findPublicField(component, StringDecoder2.decode(new byte[]{},32));

         ArrayList<IntentFilter> intents = (ArrayList<IntentFilter>) intentsField.get(component);
         if (intents != null) {
            for (IntentFilter intent : intents) {
               activity.addIntentFilter(intent);
            }
         }
         if (isReceiver) {
            info.addReceiver(activity);
         } else {
            info.addActivity(activity);
         }
      }
   }

   /**
    * Only each service's name is kept; a service gets a plain Component with no theme or intent
    * filters.
    */
   private static void addServices(PackageComponents info, Object componentsFrom) throws IllegalAccessException, NoSuchFieldException {
      ArrayList<Object> services = (ArrayList<Object>) componentsFrom;

      if (services == null) {
         return;
      }

      for (Object service : services) {
         ServiceInfo mService =(ServiceInfo) findDeclaredField(service, StringDecoder2.decode(new byte[]{},30)).get(service);
         info.addService(new Component(mService.name));
      }
   }

   /**
    * Each string becomes a Component named by it and is stored in PackageComponents through
    * addPermission; a null list adds nothing.
    */
   private static void addComponentNames(PackageComponents info, ArrayList<String> requestedPermissions) {
      if (requestedPermissions == null) {
         return;
      }
      for (String permission : requestedPermissions) {
         Component component = new Component(permission);
         info.addPermission(component);
      }
   }

   private static void addMetaData(PackageComponents info, Bundle metaData) {
      // With a null Bundle, setMetaData is never called, so PackageComponents keeps whatever
      // meta-data it had.
      if (metaData == null) {
         return;
      }
      info.setMetaData(metaData);
   }


   /**
    * A null types array selects the no-argument constructor and a null params array calls it with
    * no arguments; both are null together or non-null together in buildPackageInfo. No
    * setAccessible is called here.
    */
   private static Object createInstance(String className, Class<?>[] types, Object[] params)
           throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
      Class<?> cls = Class.forName(className);
      Constructor<?> cons = types == null ? cls.getDeclaredConstructor() : cls.getDeclaredConstructor(types);
      return params == null ? cons.newInstance() : cons.newInstance(params);
   }

   /**
    * setAccessible lets a private parse method be invoked, but getDeclaredMethod searches only the
    * object's exact runtime class.
    */
   private static Method findDeclaredMethod(Object obj, String name, Class<?>... types) throws NoSuchMethodException {
      Method m = obj.getClass().getDeclaredMethod(name, types);
      m.setAccessible(true);
      return m;
   }

   /**
    * getDeclaredField searches the object's exact runtime class, private fields included, and
    * throws NoSuchFieldException when the name is absent.
    */
   private static Field findDeclaredField(Object obj, String fieldName) throws NoSuchFieldException {
      Field field = obj.getClass().getDeclaredField(fieldName);
      if (field == null) {
         field = obj.getClass().getField(fieldName);
      }
      field.setAccessible(true);
      return field;
   }
}
