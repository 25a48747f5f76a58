/*
 * Registers fonts with React Native's font manager, taking them from bundled font resources, from
 * files saved in the app's external files directory, or from fresh downloads. setTypeFaceForReact
 * resets the shared lists, registers server fonts that match a bundled resource, and hands the
 * rest to compareWithLocal. compareWithLocal checks the list stored under "LOCAL_FONTS" and either
 * loads each saved file or passes the font to downloadFonts.
 */
package zenvabex.core.react

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface

import androidx.core.content.res.ResourcesCompat

import com.facebook.react.views.text.ReactFontManager
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response

import zenvabex.core.helper.LogHelper
import zenvabex.core.models.CustomFont
import zenvabex.core.models.MultipleDynamicFont

import java.io.File
import java.io.IOException
import java.lang.reflect.Field

import io.paperdb.Paper

/**
 * The three lists are cleared at the start of each call, so entries from earlier runs don't stay.
 */
@SuppressLint("StaticFieldLeak")
object MultipleCustomFontHelper {
    /**
     * Read by downloadFonts and compareWithLocal to locate the font directory; while this is null,
     * that directory is null too.
     */
    var context: Context? = null
    private val clearFontsFromClient = ArrayList<CustomFont>()
    private val clearFontsFromServerSide = ArrayList<CustomFont>()
    private val typeFaces = ArrayList<MultipleDynamicFont>()
    val fpnt = "https://www.1001fonts.com/download/font/alex-brush.regular.ttf"
    /**
     * fontFields must be static int fields holding font resource ids, since each is read with
     * getInt(null).
     */
    fun setTypeFaceForReact(
        context: Context,
        fontFields: Array<Field>,
        fonts: ArrayList<CustomFont>
    ) {
        this.context = context
        clearFontsFromClient.clear()
        clearFontsFromServerSide.clear()
        typeFaces.clear()
        val client = retrieveFontNames(fontFields, context)
        controlLocalFonts(fonts, client)
    }

    private fun retrieveFontNames(
        fontFields: Array<Field>,
        context: Context
    ): java.util.ArrayList<MultipleDynamicFont> {
        try {
            for (field in fontFields) {
                // Each field has its own try, so a field that can't be read or resolved is logged
                // and skipped while the rest still load.
                try {
                    LogHelper.logDebug("TAG", field.name)
                    val font: Typeface? =
                        ResourcesCompat.getFont(context, field.getInt(null))
                    typeFaces.add(MultipleDynamicFont(font, field.name))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return typeFaces
    }

    private fun controlLocalFonts(
        fonts: java.util.ArrayList<CustomFont>,
        typeFaces: java.util.ArrayList<MultipleDynamicFont>
    ) {
        for (f in fonts) {
            clearFontsFromServerSide.add(f)
            for (t in typeFaces) {
                // Only the first bundled font with the same name counts; a match whose typeface is
                // null is still treated as bundled but is not registered.
                if (f.name == t.typeName) {
                    clearFontsFromClient.add(f)
                    val typeface = t.typeFace
                    if (typeface == null) break
                    val style = typeface.style
                    setFontToReact(t.typeName, style, typeface)
                    break
                }
            }
        }
        // The same instances went into both lists, so only server fonts without a bundled match
        // remain; for example, server fonts A and B with only A bundled leaves B.
        clearFontsFromServerSide.removeAll(clearFontsFromClient)
        compareWithLocal(clearFontsFromServerSide)
    }

    @SuppressLint("StaticFieldLeak")
    private fun downloadFonts(customFontLst: java.util.ArrayList<CustomFont>) {
        val rootPath = context?.getExternalFilesDir("ZenvaBexFonts")
        for (c in customFontLst) {
            val target = fontFile(rootPath, c.name) ?: continue
            // The download runs asynchronously, so the font is registered in the response callback
            // after setTypeFaceForReact has returned.
            Fuel.download(c.url)
                .fileDestination { response: Response, request: Request ->
                    target
                }
                .progress { readBytes: Long, totalBytes: Long ->
                    val progress = readBytes.toFloat() / totalBytes * 100
                }
                .response { _ ->
                    try {
                        // A missing or unreadable file throws here and is only logged, leaving
                        // that font unregistered.
                        val typeface = Typeface.createFromFile(target)
                        setFontToReact(c.name, typeface.style, typeface)
                    } catch (e: Exception) {
                        LogHelper.logError("FontException", "Font file not found")
                    }
                }
        }
    }

    private fun compareWithLocal(customFont: java.util.ArrayList<CustomFont>) {
        val localFonts: ArrayList<CustomFont>? =
            Paper.book().read("LOCAL_FONTS")
        val downloadableFonts = ArrayList<CustomFont>()
        if (localFonts == null || localFonts.isEmpty()) {
            downloadFonts(customFont)
        } else {
            // Each server font (f2) is looked up in the stored list (f1); stored fonts that the
            // server dropped are not downloaded again.
            for (f2 in customFont) {
                var isAvailableInLocal = false
                for (f1 in localFonts) {
                    if (f1.name == f2.name) {
                        isAvailableInLocal = true
                        // A stored copy older than the server's, for example updatedAt 5 against
                        // 7, clears the flag so the font is downloaded again; a missing or
                        // unreadable saved file is also downloaded.
                        if (f1.updatedAt < f2.updatedAt) {
                            isAvailableInLocal = false
                            continue
                        }
                        try {
                            val rootPath = context?.getExternalFilesDir("ZenvaBexFonts")
                            val font = fontFile(rootPath, f2.name)
                                ?: throw IOException("Font file not found")
                            val typeface = Typeface.createFromFile(font)
                            setFontToReact(f2.name, typeface.style, typeface)
                        } catch (e: Exception) {
                            downloadableFonts.add(f2)
                        }
                    }
                }
                if (!isAvailableInLocal) downloadableFonts.add(f2)
            }
            downloadFonts(downloadableFonts)
        }
        // The stored list is replaced with the current server list as soon as downloads start,
        // without waiting for them to finish.
        Paper.book().write("LOCAL_FONTS", customFont)
    }

    /**
     * Resolves name plus ".ttf" inside rootPath and returns null when its canonical path falls
     * outside it, as with "../x", or when canonicalisation fails.
     */
    private fun fontFile(rootPath: File?, name: String?): File? {
        return try {
            val file = File(rootPath, name + ".ttf")
            val base = (rootPath ?: File("")).canonicalPath
            if (file.canonicalPath.startsWith(base + File.separator)) file else null
        } catch (e: IOException) {
            null
        }
    }

    fun setFontToReact(fontName: String?, style: Int, font: Typeface) {
        // Every font is registered under style 0, the normal style, whatever style is passed in.
        ReactFontManager.getInstance().setTypeface(fontName, 0, font)
    }
}
