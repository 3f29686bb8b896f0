package com.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Parser for one creative format. decode turns raw bytes into its own data type, canHandle and
 * toCreative turn that data into a creative, and getNoFill recognises an empty reply.
 */
public interface CreativeParser<PD> {

  @Nullable
  EmptyResult getNoFill(@NonNull Object decoded);

  @Nullable
  PD decode(@NonNull byte[] bytes);

  @Nullable
  AdCreative toCreative(@NonNull PD parsedData);

  boolean canHandle(@NonNull Object decoded);
}
