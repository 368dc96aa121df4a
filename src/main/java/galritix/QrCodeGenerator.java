/*
 * Draws a QR code bitmap for the given text with ZXing, using UTF-8, the highest error correction
 * level and no margin, then paints a logo over its center. The matrix is copied pixel by pixel
 * into an ARGB bitmap: black for set modules, white for clear ones, and the scaled logo's pixels
 * inside the central 72 by 72 square.
 */
package galritix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public final class QrCodeGenerator
{
  private String content;
  private Context context;

  public QrCodeGenerator(Context context, String content)
  {
    this.content = content;
    this.context = context;
  }

  public final Bitmap generate()
    throws WriterException
  {
    String text = this.content;
    Bitmap result;
    // Null content gives a null bitmap rather than an exception.
    if (text == null)
    {
      result = null;
    }
    else
    {
      Map<EncodeHintType, Object> hints = new HashMap();
      hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
      // Level H lets the code still be read even though the logo hides part of its center.
      hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
      hints.put(EncodeHintType.MARGIN, Integer.valueOf(0));
      BitMatrix bitMatrix;
      try
      {
        // Asks for 402 by 402 pixels; the code below reads the real size back from the matrix
        // instead of assuming it.
        bitMatrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 402, 402, hints);
      }
      catch (IllegalArgumentException exception)
      {
        // Content that ZXing rejects with IllegalArgumentException is logged and gives null, while
        // a WriterException still goes to the caller.
        exception.printStackTrace();
        return null;
      }
      int width = bitMatrix.getWidth();
      int height = bitMatrix.getHeight();
      int centerX = width / 2;
      int centerY = height / 2;
      // 72x72 area in the middle of the code is covered by the logo
      Rect logoArea = new Rect(centerX - 36, centerY - 36, centerX + 36, centerY + 36);
      int[] pixels = new int[width * height];
      Bitmap logo = BitmapFactory.decodeResource(this.context.getResources(), ResourceUtils.getResourceId(this.context, "icon_alipay_qr", "drawable"));
      Matrix scaleMatrix = new Matrix();
      // Scales the logo to exactly 72 by 72 pixels whatever its source size, matching the covered
      // area.
      scaleMatrix.setScale(72.0F / logo.getWidth(), 72.0F / logo.getHeight());
      Bitmap scaledLogo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), scaleMatrix, false);
      for (int y = 0; y < height; y++)
      {
        int rowOffset = y * width;
        for (int x = 0; x < width; x++)
        {
          int pixelIndex;
          int pixel;
          if (logoArea.contains(x, y))
          {
            pixelIndex = rowOffset + x;
            // Maps the area's top-left corner to logo pixel (0,0). For a 402-wide code the center
            // is 201, so x=165 maps to logo x 0 and x=236 maps to 71; the area's right and bottom
            // edges are excluded, so the index never reaches 72.
            pixel = scaledLogo.getPixel(x - centerX + 36, y - centerY + 36);
          }
          else
          {
            pixelIndex = rowOffset + x;
            if (bitMatrix.get(x, y))
              pixel = Color.BLACK;
            else
              pixel = Color.WHITE;
          }
          pixels[pixelIndex] = pixel;
        }
      }
      result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      result.setPixels(pixels, 0, width, 0, 0, width, height);
    }
    return result;
  }
}
